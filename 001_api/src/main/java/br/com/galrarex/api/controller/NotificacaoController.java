/*
 * Exposes the app notification inbox at /v1/notificacoes: a summary, a filtered and paged list,
 * read and unread toggles, single and batch deletion, and marking all as read. Every handler
 * delegates to NotificacaoAppService and wraps its result in a 200 OK ResponseEntity. The user
 * comes from the idUsuario query parameter, which is optional for the two read endpoints and
 * mandatory for every action.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppExclusaoLoteEntradaDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppPaginadaDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppRespostaAcaoDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppResumoDTO;
import br.com.galrarex.api.model.service.NotificacaoAppService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/notificacoes")
@RequiredArgsConstructor
public class NotificacaoController {

    private final NotificacaoAppService notificacaoAppService;

    /**
     * Without idUsuario the service receives null; what it summarises in that case is decided
     * there.
     */
    @GetMapping("/resumo")
    public ResponseEntity<NotificacaoAppResumoDTO> buscarResumo(
            @RequestParam(required = false) Long idUsuario
    ) {
        return ResponseEntity.ok(notificacaoAppService.buscarResumo(idUsuario));
    }

    /**
     * The defaults give the first page (0) of 20 notifications, read or unread. For example,
     * ?apenasNaoLidas=true&pagina=2 passes true, a null type, page 2 and size 20. pagina and
     * tamanho are primitive ints, so non-numeric values fail binding before the service runs.
     */
    @GetMapping
    public ResponseEntity<NotificacaoAppPaginadaDTO> listar(
            @RequestParam(required = false) Long idUsuario,
            @RequestParam(required = false, defaultValue = "false") Boolean apenasNaoLidas,
            @RequestParam(required = false) String tipoNotificacao,
            @RequestParam(required = false, defaultValue = "0") int pagina,
            @RequestParam(required = false, defaultValue = "20") int tamanho
    ) {
        return ResponseEntity.ok(
                notificacaoAppService.listar(idUsuario, apenasNaoLidas, tipoNotificacao, pagina, tamanho)
        );
    }

    /**
     * idUsuario has no default here, so Spring rejects a request without it as a missing
     * parameter.
     */
    @PatchMapping("/{id}/lida")
    public ResponseEntity<NotificacaoAppRespostaAcaoDTO> marcarComoLida(
            @PathVariable UUID id,
            @RequestParam Long idUsuario
    ) {
        return ResponseEntity.ok(notificacaoAppService.marcarComoLida(id, idUsuario));
    }

    @PatchMapping("/{id}/nao-lida")
    public ResponseEntity<NotificacaoAppRespostaAcaoDTO> marcarComoNaoLida(
            @PathVariable UUID id,
            @RequestParam Long idUsuario
    ) {
        return ResponseEntity.ok(notificacaoAppService.marcarComoNaoLida(id, idUsuario));
    }

    @PatchMapping("/marcar-todas-lidas")
    public ResponseEntity<NotificacaoAppRespostaAcaoDTO> marcarTodasComoLidas(
            @RequestParam Long idUsuario
    ) {
        return ResponseEntity.ok(notificacaoAppService.marcarTodasComoLidas(idUsuario));
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<NotificacaoAppRespostaAcaoDTO> excluir(
            @PathVariable UUID id,
            @RequestParam Long idUsuario
    ) {
        return ResponseEntity.ok(notificacaoAppService.excluir(id, idUsuario));
    }

    /**
     * Uses POST rather than DELETE so the ids can travel in a body; the service takes the body
     * first and the user second.
     */
    @PostMapping("/excluir-lote")
    public ResponseEntity<NotificacaoAppRespostaAcaoDTO> excluirEmLote(
            @RequestParam Long idUsuario,
            @RequestBody NotificacaoAppExclusaoLoteEntradaDTO entrada
    ) {
        return ResponseEntity.ok(notificacaoAppService.excluirEmLote(entrada, idUsuario));
    }
}
