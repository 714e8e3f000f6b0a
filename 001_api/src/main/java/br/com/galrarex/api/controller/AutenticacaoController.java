/*
 * Exposes the local authentication and device endpoints under /v1/autenticacao/produto as a thin
 * HTTP layer: each handler binds the request, writes a log line and hands the work to
 * AutenticacaoService, except password recovery, which goes to RecuperacaoSenhaService. The only
 * logic done here is picking a device id for the heartbeat routes from two headers and a fallback,
 * and reading the host name for /nome-maquina. Handlers share no state beyond the two injected
 * services, so any order between login, license selection, company selection and device steps is
 * enforced by the services, not by this class.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.integracao.autenticacao.AlterarStatusDispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoLoginEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoLoginSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmacaoInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmarSubstituicaoDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConsultaDispositivoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.DispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.DispositivoLicencaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.EsqueciSenhaEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.InstalacaoLocalSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PagedResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PlanoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.RecuperacaoSenhaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.RegistrarDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecaoEmpresasDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecionarLicencaEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecionarLicencaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitacaoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarSubstituicaoDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarSubstituicaoDispositivoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarUpgradeInstalacaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusSubstituicaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ValidacaoDispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.VerificacaoConflitoEmpresaSaidaDTO;
import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;
import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.service.AutenticacaoService;
import br.com.galrarex.api.model.service.RecuperacaoSenhaService;

import jakarta.validation.Valid;

import java.net.InetAddress;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/v1/autenticacao/produto")
@RequiredArgsConstructor
public class AutenticacaoController {

    /**
     * Handles every route except the forgot-password flow; set once by the constructor and never
     * reassigned.
     */
    private final AutenticacaoService autenticacaoService;
    private final RecuperacaoSenhaService recuperacaoSenhaService;

    @PostMapping("/login")
    public AutenticacaoProdutoLoginSaidaDTO login(@Valid @RequestBody AutenticacaoProdutoLoginEntradaDTO entrada) {
        // The email is logged only at debug level, so it shows up only when that level is enabled
        // for this class.
        log.debug("Recebida solicitação local de login. Email: {}", entrada.getEmail());
        return autenticacaoService.login(entrada);
    }

    @PostMapping("/esqueci-senha")
    public RecuperacaoSenhaSaidaDTO esqueciSenha(@Valid @RequestBody EsqueciSenhaEntradaDTO entrada) {
        log.debug("Recebida solicitação local de recuperação de senha. Email: {}", entrada.getEmail());
        // Goes to RecuperacaoSenhaService rather than AutenticacaoService, and its result is
        // returned unchanged as the JSON body.
        return recuperacaoSenhaService.solicitar(entrada);
    }

    @PostMapping("/selecionar-licenca")
    public SelecionarLicencaSaidaDTO selecionarLicenca(@Valid @RequestBody SelecionarLicencaEntradaDTO entrada) {
        log.debug("Recebida solicitação local de seleção de licença. Licença ID: {}", entrada.getLicencaId());
        return autenticacaoService.selecionarLicenca(entrada);
    }

    /**
     * No sub-path, so this is a POST to /v1/autenticacao/produto itself; chaveLicenca is a
     * required request parameter, and a request without it is rejected by Spring before the method
     * runs. ambiente is converted by enum name, so an unknown value also fails binding.
     */
    @PostMapping
    public AutenticacaoProdutoSaidaDTO autenticar(
            @RequestParam("chaveLicenca") String chaveLicenca,
            @RequestParam(value = "ambiente", required = false) EAmbiente ambiente) {
        log.debug("Recebida solicitação local de autenticação de produto.");
        return autenticacaoService.autenticar(chaveLicenca);
    }

    @PostMapping("/verificar-conflito-empresas")
    public VerificacaoConflitoEmpresaSaidaDTO verificarConflitoEmpresas(@RequestBody SelecaoEmpresasDTO selecao) {
        log.debug("Recebida solicitação local de verificação de conflito de empresas.");
        return autenticacaoService.verificarConflitoEmpresas(selecao);
    }

    @PostMapping("/selecionar-empresas")
    public ConfirmacaoInstalacaoSaidaDTO selecionarEmpresas(@Valid @RequestBody SelecaoEmpresasDTO selecao) {
        // The size is read only for the log line, after validation has run; the whole selection is
        // then passed to confirmarInstalacao.
        log.debug("Recebida solicitação local de seleção de empresas para instalação. Qtd: {}",
                selecao.getIdsEmpresas().size());
        return autenticacaoService.confirmarInstalacao(selecao);
    }

    @GetMapping("/status")
    public ValidacaoDispositivoDTO status() {
        log.debug("Recebida solicitação local de status da instalação.");
        return autenticacaoService.validarStatusInstalacao();
    }

    /**
     * chaveLicenca comes from a single path segment, so a key containing a slash would not match
     * this mapping.
     */
    @GetMapping("/instalacoes/licenca/chave/{chaveLicenca}")
    public PagedResponseDTO<InstalacaoLocalSaidaDTO> listarInstalacoesPorChaveLicenca(
            @PathVariable("chaveLicenca") String chaveLicenca) {
        log.debug("Recebida solicitação local de listagem de instalações para chaveLicenca={}", chaveLicenca);
        return autenticacaoService.listarInstalacoesPorChaveLicenca(chaveLicenca);
    }

    // ─── Gerenciamento de Dispositivos ───────────────────────────────────────

    /** Consulta prévia de um dispositivo (path). */
    @GetMapping("/dispositivo/consultar/{deviceId}")
    public ConsultaDispositivoSaidaDTO consultarDispositivoPorPath(
            @PathVariable("deviceId") String deviceId) {
        log.info("Recebida solicitação de consulta prévia de dispositivo: deviceId={}", deviceId);
        return autenticacaoService.consultarDispositivo(deviceId);
    }

    /** Consulta prévia de um dispositivo (param). */
    @GetMapping("/dispositivo/consultar")
    public ConsultaDispositivoSaidaDTO consultarDispositivoPorParam(
            @RequestParam("deviceId") String deviceId) {
        // Same service call as the path variant; the two mappings differ only in where deviceId
        // comes from, here a required query parameter.
        log.info("Recebida solicitação de consulta prévia de dispositivo por parâmetro: deviceId={}", deviceId);
        return autenticacaoService.consultarDispositivo(deviceId);
    }

    /** Valida o dispositivo de App, registrando se necessário. */
    @PostMapping("/dispositivo/validar")
    public ValidacaoDispositivoDTO validarDispositivoApp(@Valid @RequestBody RegistrarDispositivoEntradaDTO entrada) {
        // Logs both the device id and its apelido at info level before delegating.
        log.info("Recebida solicitação local de validação/registro de dispositivo de App: deviceId={}, apelido={}", 
                entrada.getDeviceId(), entrada.getApelido());
        return autenticacaoService.validarOuRegistrarDispositivoApp(entrada);
    }

    /** Heartbeat de dispositivo (POST). */
    @PostMapping("/dispositivo/heartbeat")
    public ValidacaoDispositivoDTO heartbeatDispositivo(
            @RequestHeader(value = "X-Dispositivo-Id", required = false) String headerDeviceId,
            @RequestHeader(value = "X-Device-Id", required = false) String headerAltDeviceId,
            @RequestBody(required = false) RegistrarDispositivoEntradaDTO entrada) {
        // Precedence: a non-blank X-Dispositivo-Id wins, then a non-blank X-Device-Id, then the
        // deviceId in the optional body. Blank headers are skipped, but the body value is taken as
        // is and may itself be null. Example: X-Dispositivo-Id "  " and X-Device-Id "tab-7" give
        // "tab-7"; no headers and no body give null.
        String deviceId = (headerDeviceId != null && !headerDeviceId.isBlank())
                ? headerDeviceId
                : ((headerAltDeviceId != null && !headerAltDeviceId.isBlank()) ? headerAltDeviceId : 
                   (entrada != null ? entrada.getDeviceId() : null));
        // The body, when present, is forwarded too, so the service receives both the resolved id
        // and any other fields the client sent. Unlike the other device routes, nothing is logged
        // here.
        return autenticacaoService.processarHeartbeatDispositivo(deviceId, entrada);
    }

    /** Heartbeat de dispositivo (GET). */
    @GetMapping("/dispositivo/heartbeat")
    public ValidacaoDispositivoDTO heartbeatDispositivoGet(
            @RequestHeader(value = "X-Dispositivo-Id", required = false) String headerDeviceId,
            @RequestHeader(value = "X-Device-Id", required = false) String headerAltDeviceId,
            @RequestParam(value = "deviceId", required = false) String paramDeviceId) {
        // Same header precedence as the POST variant, but the final fallback is the deviceId query
        // parameter, used without a blank check.
        String deviceId = (headerDeviceId != null && !headerDeviceId.isBlank())
                ? headerDeviceId
                : ((headerAltDeviceId != null && !headerAltDeviceId.isBlank()) ? headerAltDeviceId : paramDeviceId);
        // A GET carries no body, so null is passed where the POST variant passes the request body.
        return autenticacaoService.processarHeartbeatDispositivo(deviceId, null);
    }

    /** Lista dispositivos registrados na licença atual. */
    @GetMapping("/dispositivos")
    public List<DispositivoLicencaSaidaDTO> listarTodosDispositivosLicenca() {
        log.info("Recebida solicitação de listagem de todos os dispositivos da licença.");
        return autenticacaoService.listarTodosDispositivosLicenca();
    }

    /** Solicita substituição de um dispositivo já vinculado. */
    @PostMapping("/dispositivo/substituir/solicitar")
    public SolicitarSubstituicaoDispositivoSaidaDTO solicitarSubstituicao(
            @Valid @RequestBody SolicitarSubstituicaoDispositivoEntradaDTO dto) {
        log.info("Recebida solicitação de substituição de dispositivo: dispositivoId={}, deviceId={}",
                dto.getDispositivoId(), dto.getDeviceId());
        // Logs the id of the device already linked together with the new deviceId before
        // delegating.
        return autenticacaoService.solicitarSubstituicaoDispositivo(dto);
    }

    /** Confirma a substituição de um dispositivo (via QR Code). */
    @PostMapping("/dispositivo/substituir/confirmar")
    public ValidacaoDispositivoDTO confirmarSubstituicao(
            @Valid @RequestBody ConfirmarSubstituicaoDispositivoEntradaDTO dto) {
        log.info("Recebida confirmação de substituição de dispositivo via QR Code: novoDeviceId={}", dto.getDeviceId());
        return autenticacaoService.confirmarSubstituicaoDispositivo(dto);
    }

    /** Verifica status de uma substituição pendente pelo token. */
    @GetMapping("/dispositivo/substituir/status/{token}")
    public StatusSubstituicaoDTO verificarStatusSubstituicao(@PathVariable("token") String token) {
        // The token is taken from the path and passed through; no log line is written for this
        // check.
        return autenticacaoService.verificarStatusSubstituicao(token);
    }

    /** Altera o status de um dispositivo. */
    @RequestMapping(value = "/dispositivo/{id}/status", method = {RequestMethod.PATCH, RequestMethod.PUT, RequestMethod.POST})
    public DispositivoDTO alterarStatusDispositivo(
            @PathVariable("id") UUID id,
            @Valid @RequestBody AlterarStatusDispositivoDTO dto) {
        log.info("Recebida solicitação de alteração de status de dispositivo: id={}, novoStatus={}", 
                id, dto.getStatus());
        return autenticacaoService.alterarStatusDispositivo(id, dto);
    }

    /** Remove um dispositivo da licença. */
    @DeleteMapping("/dispositivo/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void removerDispositivo(@PathVariable("id") UUID id) {
        log.info("Recebida solicitação de remoção de dispositivo: id={}", id);
        autenticacaoService.removerDispositivo(id);
    }

    /** Cadastra um dispositivo não registrado. */
    @PostMapping("/dispositivo/cadastrar")
    public ValidacaoDispositivoDTO cadastrarDispositivo(@Valid @RequestBody RegistrarDispositivoEntradaDTO dto) {
        log.info("Recebida solicitação de cadastro de dispositivo não registrado: deviceId={}", dto.getDeviceId());
        return autenticacaoService.cadastrarDispositivoNaoRegistrado(dto);
    }

    /**
     * Returns the DispositivoConectado entities from the service directly, so their fields are
     * serialized as the JSON response without going through a DTO.
     */
    @GetMapping("/dispositivos/locais")
    public List<DispositivoConectado> listarDispositivosLocais() {
        return autenticacaoService.listarDispositivosConectados();
    }

    @GetMapping("/nome-maquina")
    public String obterNomeMaquina() {
        // Reports the host name of the machine running this API, upper-cased with the default
        // locale, e.g. "caixa-01" becomes "CAIXA-01". Any exception from the lookup, such as an
        // unresolvable local host, yields the fixed text "CONSOLE-LOCAL" instead of an error
        // response.
        try {
            return InetAddress.getLocalHost().getHostName().toUpperCase();
        } catch (Exception e) {
            return "CONSOLE-LOCAL";
        }
    }

    /**
     * chaveLicenca is optional here and on the status and cancel routes; when absent, null is
     * passed to the service.
     */
    @GetMapping("/upgrade/planos")
    public List<PlanoUpgradeDTO> listarPlanosUpgrade(
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca) {
        log.info("Recebida solicitação local de listagem de planos para upgrade.");
        return autenticacaoService.listarPlanosUpgrade(chaveLicenca);
    }

    /**
     * Unlike the other upgrade routes, the request comes in a validated body, and only novoPlanoId
     * is logged.
     */
    @PostMapping("/upgrade/solicitar")
    public SolicitacaoUpgradeDTO solicitarUpgrade(@Valid @RequestBody SolicitarUpgradeInstalacaoDTO entrada) {
        log.info("Recebida solicitação local de upgrade de plano: novoPlanoId={}", entrada.getNovoPlanoId());
        return autenticacaoService.solicitarUpgrade(entrada);
    }

    @GetMapping("/upgrade/status")
    public SolicitacaoUpgradeDTO verificarStatusUpgrade(
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca) {
        log.info("Recebida solicitação local de consulta de status de upgrade.");
        return autenticacaoService.verificarStatusUpgrade(chaveLicenca);
    }

    /**
     * Cancelling is a POST that carries only the optional query parameter and no body.
     */
    @PostMapping("/upgrade/cancelar")
    public SolicitacaoUpgradeDTO cancelarUpgrade(
            @RequestParam(value = "chaveLicenca", required = false) String chaveLicenca) {
        log.info("Recebida solicitação local de cancelamento de upgrade.");
        return autenticacaoService.cancelarUpgrade(chaveLicenca);
    }
}
