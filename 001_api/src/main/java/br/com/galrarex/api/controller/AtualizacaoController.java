/*
 * Exposes the update endpoints under /v1/sistema. Console update checks and results go to
 * AtualizacaoConsoleService. Local update metadata, manual start, progress, reset and installer
 * notification go to AtualizacaoLocalService. Each handler only maps the service result to an HTTP
 * status, such as 204 when no update is returned and 202 when a manual update is running.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.integracao.autenticacao.AtualizacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ProgressoAtualizacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ResultadoAtualizacaoConsoleEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstaladorEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.VerificarAtualizacaoConsoleEntradaDTO;
import br.com.galrarex.api.model.service.AtualizacaoConsoleService;
import br.com.galrarex.api.model.service.AtualizacaoLocalService;

import jakarta.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/v1/sistema")
public class AtualizacaoController {

    /**
     * Services are field-injected; the controller keeps no state of its own between requests.
     */
    @Autowired
    private AtualizacaoLocalService atualizacaoLocalService;

    @Autowired
    private AtualizacaoConsoleService atualizacaoConsoleService;

    @PostMapping("/console/verificar-atualizacao")
    public ResponseEntity<AtualizacaoSaidaDTO> verificarAtualizacaoConsole(
            @Valid @RequestBody VerificarAtualizacaoConsoleEntradaDTO dto) {
        // A null result from the service becomes 204 No Content; any update found is returned with
        // 200.
        AtualizacaoSaidaDTO atualizacao = atualizacaoConsoleService.verificar(dto.getVersaoAtual());
        return atualizacao == null
                ? ResponseEntity.noContent().build()
                : ResponseEntity.ok(atualizacao);
    }

    @PostMapping("/console/resultado-atualizacao")
    public ResponseEntity<Void> registrarResultadoAtualizacaoConsole(
            @Valid @RequestBody ResultadoAtualizacaoConsoleEntradaDTO dto) {
        atualizacaoConsoleService.registrarResultado(dto);
        return ResponseEntity.ok().build();
    }

    /**
     * Retorna metadados sobre a atualização pendente no servidor local.
     */
    @GetMapping("/atualizacao-disponivel")
    public ResponseEntity<AtualizacaoSaidaDTO> obterAtualizacaoDisponivel() {
        AtualizacaoSaidaDTO dto = atualizacaoLocalService.obterAtualizacaoDisponivel();
        if (dto == null) {
            log.debug("[UPDATE CONTROLLER] /v1/sistema/atualizacao-disponivel: nenhuma atualização disponível (204 No Content)");
            return ResponseEntity.noContent().build();
        }
        log.debug("[UPDATE CONTROLLER] /v1/sistema/atualizacao-disponivel: retornando v{} ({})", dto.getVersao(), dto.getModoExecucao());
        return ResponseEntity.ok(dto);
    }

    @PostMapping("/executar-atualizacao-manual")
    public ResponseEntity<Void> executarAtualizacaoManual() {
        // A refused start is an error only when nothing is running. If iniciou is false but
        // emAndamento is true, the caller still gets 202 Accepted, so a repeated request does not
        // fail. Only when both are false does it get 400.
        boolean iniciou = atualizacaoLocalService.iniciarAtualizacaoManualAssistida(null);
        if (!iniciou && !atualizacaoLocalService.emAndamento()) {
            return ResponseEntity.badRequest().build();
        }
        return ResponseEntity.accepted().build();
    }

    /**
     * Retorna o progresso atual da atualização em andamento.
     */
    @GetMapping("/progresso-atualizacao")
    public ResponseEntity<ProgressoAtualizacaoSaidaDTO> obterProgressoAtualizacao() {
        // Always answers 200 with whatever progress object the service currently holds.
        return ResponseEntity.ok(atualizacaoLocalService.obterProgressoAtual());
    }

    /**
     * Reseta o progresso da atualização para o estado inicial.
     */
    @PostMapping("/resetar-progresso-atualizacao")
    public ResponseEntity<Void> resetarProgresso() {
        // Returns 200 once the service call completes, with no body.
        atualizacaoLocalService.resetarProgresso();
        return ResponseEntity.ok().build();
    }

    /**
     * Notifica a API sobre a conclusão da instalação assistida.
     */
    @PostMapping("/notificar-conclusao-instalador")
    public ResponseEntity<Void> notificarConclusaoInstalador(
            @RequestBody(required = false) StatusInstaladorEntradaDTO dto) {
        // The body is optional, so dto is null when the installer posts nothing, and it is handed
        // to the service unchanged.
        atualizacaoLocalService.notificarConclusaoInstalador(dto);
        return ResponseEntity.ok().build();
    }
}
