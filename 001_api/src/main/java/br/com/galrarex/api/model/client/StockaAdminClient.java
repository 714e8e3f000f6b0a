/*
 * Declares the HTTP client that Spring Cloud OpenFeign turns into a runtime proxy, so each method
 * call becomes one request to the base URL taken from the stocka-admin.url property. The JSON
 * response body is mapped onto the return type. A void method such as registrarFeedbackUpdate
 * returns no body to the caller. Path variables are expanded into the URL, @RequestBody arguments
 * are encoded as the request body and X-TOKEN_ACESSO values go out as headers. Validar-instalacao
 * and heartbeat require that header. The four upgrade calls mark both the header and the
 * chaveLicenca query parameter as optional, so a caller may pass null for either.
 */
package br.com.galrarex.api.model.client;

import br.com.galrarex.api.config.openfeign.StockaAdminFeignConfig;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoLoginEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoLoginSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmacaoInstalacaoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmacaoInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.DispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.FeedbackUpdateEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.HeartbeatEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.InstalacaoLocalSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PagedResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PlanoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.RegistrarDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecionarLicencaEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecionarLicencaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitacaoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarUpgradeInstalacaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ValidacaoDispositivoDTO;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The name identifies this client's own Spring context, and StockaAdminFeignConfig contributes
 * beans to that context only, so its settings do not leak into other Feign clients. The URL
 * placeholder is resolved at startup, and the application fails to start if stocka-admin.url is
 * not defined. Every method shares this base URL, and each mapping's path is appended to it.
 */
@FeignClient(
        name = "stockaAdminClient",
        url = "${stocka-admin.url}",
        configuration = StockaAdminFeignConfig.class
)
public interface StockaAdminClient {

    /** POST /autenticacao/produto/login */
    @PostMapping("/autenticacao/produto/login")
    AutenticacaoProdutoLoginSaidaDTO login(
            @RequestBody AutenticacaoProdutoLoginEntradaDTO entrada
    );

    /** POST /autenticacao/produto/selecionar-licenca */
    @PostMapping("/autenticacao/produto/selecionar-licenca")
    SelecionarLicencaSaidaDTO selecionarLicenca(
            @RequestBody SelecionarLicencaEntradaDTO entrada
    );

    /** POST /autenticacao/produto */
    @PostMapping("/autenticacao/produto")
    AutenticacaoProdutoSaidaDTO autenticar(
            @RequestBody AutenticacaoProdutoEntradaDTO entrada
    );

    /** POST /autenticacao/produto/confirmar-instalacao */
    @PostMapping("/autenticacao/produto/confirmar-instalacao")
    ConfirmacaoInstalacaoSaidaDTO confirmarInstalacao(
            @RequestBody ConfirmacaoInstalacaoEntradaDTO entrada
    );

    /** GET /autenticacao/produto/validar-dispositivo/{idInstalacao} */
    @GetMapping("/autenticacao/produto/validar-dispositivo/{idInstalacao}")
    ValidacaoDispositivoDTO validarDispositivo(
            @PathVariable("idInstalacao") UUID idInstalacao
    );

    /** GET /autenticacao/produto/validar-instalacao */
    @GetMapping("/autenticacao/produto/validar-instalacao")
    StatusInstalacaoSaidaDTO validarInstalacaoLocal(
            @RequestHeader("X-TOKEN_ACESSO") String tokenAcesso
    );

    /** POST /autenticacao/produto/heartbeat — com X-TOKEN_ACESSO */
    @PostMapping("/autenticacao/produto/heartbeat")
    StatusInstalacaoSaidaDTO heartbeatInstalacaoLocal(
            @RequestHeader("X-TOKEN_ACESSO") String tokenAcesso,
            @RequestBody HeartbeatEntradaDTO entrada
    );

    /** GET /autenticacao/produto/instalacoes/licenca/chave/{chaveLicenca} */
    @GetMapping("/autenticacao/produto/instalacoes/licenca/chave/{chaveLicenca}")
    PagedResponseDTO<InstalacaoLocalSaidaDTO> listarInstalacoesPorChaveLicenca(
            @PathVariable("chaveLicenca") String chaveLicenca
    );

    /** POST /releases/{tagProduto}/feedback-update */
    @PostMapping("/releases/{tagProduto}/feedback-update")
    void registrarFeedbackUpdate(
            @PathVariable("tagProduto") String tagProduto,
            @RequestBody FeedbackUpdateEntradaDTO entrada
    );

    /** POST /autenticacao/produto/dispositivos/registrar */
    @PostMapping("/autenticacao/produto/dispositivos/registrar")
    ValidacaoDispositivoDTO registrarDispositivoApp(
            @RequestBody RegistrarDispositivoEntradaDTO entrada
    );

    /** GET /autenticacao/produto/dispositivos/licenca/chave/{chaveLicenca} */
    @GetMapping("/autenticacao/produto/dispositivos/licenca/chave/{chaveLicenca}")
    PagedResponseDTO<DispositivoDTO> listarDispositivosPorChaveLicenca(
            @PathVariable("chaveLicenca") String chaveLicenca
    );

    // ── Upgrade ─────────────────────────────────────────────────────────────

    /** GET /autenticacao/produto/upgrade/planos */
    @GetMapping("/autenticacao/produto/upgrade/planos")
    List<PlanoUpgradeDTO> listarPlanosUpgrade(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca);

    /** POST /autenticacao/produto/upgrade/solicitar */
    @PostMapping("/autenticacao/produto/upgrade/solicitar")
    SolicitacaoUpgradeDTO solicitarUpgrade(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca,
            @RequestBody SolicitarUpgradeInstalacaoDTO entrada);

    /** GET /autenticacao/produto/upgrade/status */
    @GetMapping("/autenticacao/produto/upgrade/status")
    SolicitacaoUpgradeDTO verificarStatusUpgrade(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca);

    /** POST /autenticacao/produto/upgrade/cancelar */
    @PostMapping("/autenticacao/produto/upgrade/cancelar")
    SolicitacaoUpgradeDTO cancelarUpgrade(
            @RequestHeader(value = "X-TOKEN_ACESSO", required = false) String tokenAcesso,
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca);

}
