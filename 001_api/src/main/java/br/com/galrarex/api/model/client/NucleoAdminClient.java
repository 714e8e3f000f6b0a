/*
 * Declares the HTTP calls this API makes to a central administration service. Its base URL comes
 * from the nucleo-admin.url property, and StockaAdminFeignConfig customizes the requests. The
 * calls cover user login and password reset, banners, license selection, installation registration
 * and status, release update checks, device registration and replacement, and plan upgrades. Two
 * headers recur: X-TAG_PRODUTO carries a product tag and X-TOKEN_ACESSO carries an access token.
 * Each method fixes which of them it sends and whether they are required. Responses are decoded
 * into the listed DTOs.
 */
package br.com.galrarex.api.model.client;

import br.com.galrarex.api.config.openfeign.StockaAdminFeignConfig;
import br.com.galrarex.api.model.dto.banner.BannerDTO;
import br.com.galrarex.api.model.dto.integracao.CodigoEmpresaErpEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AlterarStatusDispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AtualizacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmarSubstituicaoDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.DispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.HeartbeatEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.InstalacaoLocalSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PagedResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PlanoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.RegistrarDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitacaoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarSubstituicaoDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarSubstituicaoDispositivoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarUpgradeInstalacaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusSubstituicaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ValidacaoDispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoCheckUpdateEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoClienteLogoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoEsqueciSenhaRequestDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoEsqueciSenhaResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoFeedbackUpdateEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoLoginRequestDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoLoginResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoSelecionarLicencaRequestDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoSelecionarLicencaResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.RegistrarInstalacaoEntradaDTO;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name = "nucleoAdminClient",
        url = "${nucleo-admin.url}",
        configuration = StockaAdminFeignConfig.class
)
public interface NucleoAdminClient {

    /**
     * Credentials travel in the JSON body, and the product tag is a mandatory header declared
     * alongside them.
     */
    @PostMapping("/auth/login")
    NucleoLoginResponseDTO login(@RequestBody NucleoLoginRequestDTO request,
                                 @RequestHeader("X-TAG_PRODUTO") String tagProduto);

    @PostMapping("/auth/esqueci-senha")
    NucleoEsqueciSenhaResponseDTO esqueciSenha(@RequestBody NucleoEsqueciSenhaRequestDTO request,
                                               @RequestHeader("X-TAG_PRODUTO") String tagProduto);

    /**
     * Banners are filtered by device type and target profile, both sent as query parameters, while
     * the product tag goes in a header.
     */
    @GetMapping("/banners/v1/ativos")
    List<BannerDTO> listarBannersAtivos(@RequestHeader("X-TAG_PRODUTO") String tagProduto,
                                        @RequestParam("tipoDispositivo") String tipoDispositivo,
                                        @RequestParam("perfilAlvo") String perfilAlvo);

    /**
     * Unlike login, this call sends neither the product tag nor the token header; only the request
     * body goes out.
     */
    @PostMapping("/auth/selecionar-licenca")
    NucleoSelecionarLicencaResponseDTO selecionarLicenca(@RequestBody NucleoSelecionarLicencaRequestDTO request);

    /**
     * Registering an installation needs the product tag header, and the reply describes the
     * installation that was created.
     */
    @PostMapping("/instalacoes/registrar")
    InstalacaoLocalSaidaDTO registrarInstalacao(@RequestBody RegistrarInstalacaoEntradaDTO request,
                                                @RequestHeader("X-TAG_PRODUTO") String tagProduto);

    /**
     * The heartbeat returns the same status DTO type as validarStatus, so callers can handle a
     * heartbeat reply and an explicit validation the same way.
     */
    @PostMapping("/instalacoes/heartbeat")
    StatusInstalacaoSaidaDTO heartbeat(@RequestHeader("X-TOKEN_ACESSO") String tokenAcesso,
                                       @RequestBody HeartbeatEntradaDTO request);

    @GetMapping("/instalacoes/validar")
    StatusInstalacaoSaidaDTO validarStatus(@RequestHeader("X-TOKEN_ACESSO") String tokenAcesso);

    /**
     * The installation is identified by the token header, and the new ERP company code travels in
     * the body; the updated status comes back.
     */
    @PutMapping("/instalacoes/codigo-empresa-erp")
    StatusInstalacaoSaidaDTO alterarCodigoEmpresaErp(@RequestHeader("X-TOKEN_ACESSO") String tokenAcesso,
                                                      @RequestBody CodigoEmpresaErpEntradaDTO request);

    /**
     * The client's UUID goes in the path, and no product or token header is sent.
     */
    @GetMapping("/clientes/{id}/logo")
    NucleoClienteLogoDTO buscarLogoCliente(@PathVariable("id") UUID clienteId);

    /**
     * The product tag goes in the path here rather than in the X-TAG_PRODUTO header, as it also
     * does for registrarResultadoAtualizacao.
     */
    @PostMapping("/releases/{tagProduto}/check-update")
    AtualizacaoSaidaDTO verificarAtualizacao(@PathVariable("tagProduto") String tagProduto,
                                              @RequestBody NucleoCheckUpdateEntradaDTO request);

    @PostMapping("/releases/{tagProduto}/feedback-update")
    void registrarResultadoAtualizacao(@PathVariable("tagProduto") String tagProduto,
                                       @RequestBody NucleoFeedbackUpdateEntradaDTO request);

    /**
     * Returns a paged wrapper but sends no page or size parameters, unlike
     * getDispositivosPorChaveLicenca.
     */
    @GetMapping("/instalacoes/licenca/chave/{chaveLicenca}")
    PagedResponseDTO<InstalacaoLocalSaidaDTO> listarInstalacoesPorChaveLicenca(@PathVariable("chaveLicenca") String chaveLicenca);

    /**
     * Both headers are declared with required = false, so a caller may pass null for the product
     * tag, the token, or both.
     */
    @PostMapping("/dispositivos/registrar")
    ValidacaoDispositivoDTO registrarDispositivo(@RequestBody RegistrarDispositivoEntradaDTO request,
                                                 @RequestHeader(value = "X-TAG_PRODUTO", required = false) String tagProduto,
                                                 @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso);

    /**
     * page and size are primitive ints, so every call supplies explicit values. With the declared
     * defaults the query reads page=0&size=50.
     */
    @GetMapping("/dispositivos/licenca/chave/{chaveLicenca}")
    PagedResponseDTO<DispositivoDTO> getDispositivosPorChaveLicenca(@PathVariable("chaveLicenca") String chaveLicenca,
                                                                    @RequestParam(value = "page", defaultValue = "0") int page,
                                                                    @RequestParam(value = "size", defaultValue = "50") int size);

    /**
     * Device replacement spans this request, confirmarSubstituicaoDispositivo, and
     * verificarStatusSubstituicao, which looks up progress by a token in the path.
     */
    @PostMapping("/dispositivos/substituir/solicitar")
    SolicitarSubstituicaoDispositivoSaidaDTO solicitarSubstituicaoDispositivo(
            @RequestBody SolicitarSubstituicaoDispositivoEntradaDTO request,
            @RequestHeader(value = "X-TAG_PRODUTO", required = false) String tagProduto,
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso
    );

    /**
     * Confirmation sends only the body, with no product tag or token header.
     */
    @PostMapping("/dispositivos/substituir/confirmar")
    ValidacaoDispositivoDTO confirmarSubstituicaoDispositivo(@RequestBody ConfirmarSubstituicaoDispositivoEntradaDTO request);

    @GetMapping("/dispositivos/substituir/status/{token}")
    StatusSubstituicaoDTO verificarStatusSubstituicao(@PathVariable("token") String token);

    /**
     * The device is addressed by its record UUID in the path, the new status goes in the body, and
     * the token header is optional.
     */
    @PutMapping("/dispositivos/{id}/status")
    DispositivoDTO alterarStatusDispositivo(@PathVariable("id") UUID id,
                                           @RequestBody AlterarStatusDispositivoDTO request,
                                           @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso);

    /**
     * Removes a device by its record UUID; removerDispositivoPorDeviceId below removes one by its
     * string device id instead.
     */
    @DeleteMapping("/dispositivos/{id}")
    void removerDispositivo(@PathVariable("id") UUID id,
                            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso);

    @DeleteMapping("/dispositivos/device/{deviceId}")
    void removerDispositivoPorDeviceId(@PathVariable("deviceId") String deviceId,
                                      @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso);

    /**
     * The token, license key and product tag are all optional, so any combination may be sent; the
     * license key travels as a query parameter, not a header.
     */
    @GetMapping("/upgrade/planos-disponiveis")
    List<PlanoUpgradeDTO> listarPlanosDisponiveisUpgrade(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca,
            @RequestHeader(value = "X-TAG_PRODUTO", required = false) String tagProduto);

    /**
     * Takes the same three optional identifiers as the plan listing, plus a body describing the
     * requested upgrade.
     */
    @PostMapping("/upgrade/solicitar-instalacao")
    SolicitacaoUpgradeDTO solicitarUpgradeInstalacao(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca,
            @RequestHeader(value = "X-TAG_PRODUTO", required = false) String tagProduto,
            @RequestBody SolicitarUpgradeInstalacaoDTO request);

    /**
     * Status and cancellation take only the token and the license key, with no product tag.
     */
    @GetMapping("/upgrade/status-instalacao")
    SolicitacaoUpgradeDTO verificarStatusUpgradeInstalacao(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca);

    /**
     * Cancellation is a POST with no request body; the reply reports the upgrade request's
     * resulting state.
     */
    @PostMapping("/upgrade/cancelar-instalacao")
    SolicitacaoUpgradeDTO cancelarUpgradeInstalacao(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca);
}
