/*
 * Turns a NOTIFICACAO_CRIADA event into a stored NotificacaoApp. handle picks the case by event
 * type, and processarNotificacaoCriada converts the loosely typed payload to NotificacaoSyncDTO,
 * fills in defaults and passes the entity to NotificacaoAppService. Any other event type is only
 * logged. Any failure during conversion or saving is logged and rethrown, so handle throws, the
 * sync is not marked successful and the consumer rejects the message without requeue.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.dto.integracao.NotificacaoSyncDTO;
import br.com.galrarex.api.model.entity.stocka.NotificacaoApp;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.service.NotificacaoAppService;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class NotificacaoHandler implements EventHandler<Object> {

    @Autowired
    private NotificacaoAppService notificacaoAppService;

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    @Transactional
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento no módulo NOTIFICACAO: {}", event.getTipoEvento());
        switch (event.getTipoEvento()) {
            case NOTIFICACAO_CRIADA -> processarNotificacaoCriada(event);
            default -> log.warn("Evento {} não suportado no módulo NOTIFICACAO", event.getTipoEvento());
        }
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.NOTIFICACAO;
    }

    private void processarNotificacaoCriada(EventMessage<Object> event) {
        try {
            // convertValue maps the payload onto the DTO. A value that cannot be mapped throws
            // IllegalArgumentException, which ends up in the catch below.
            NotificacaoSyncDTO dto = objectMapper.convertValue(event.getPayload(), NotificacaoSyncDTO.class);
            // A title is the only required field; without one nothing is saved.
            if (dto == null || dto.getTitulo() == null) {
                log.warn("Payload de notificação inválido ou nulo: {}", event.getPayload());
                return;
            }

            // A missing notification type defaults to COMUNICADO_GESTAO and a missing recipient
            // kind to GERAL. A payload without idEmpresa takes the company id from the event
            // envelope. The id and creation time are copied exactly as sent, even when null.
            NotificacaoApp notificacao = NotificacaoApp.builder()
                    .id(dto.getId())
                    .titulo(dto.getTitulo())
                    .mensagem(dto.getMensagem())
                    .tipoNotificacao(dto.getTipoNotificacao() != null ? dto.getTipoNotificacao() : "COMUNICADO_GESTAO")
                    .tipoDestinatario(dto.getTipoDestinatario() != null ? dto.getTipoDestinatario() : "GERAL")
                    .idUsuarioDestino(dto.getIdUsuarioDestino())
                    .idEmpresa(dto.getIdEmpresa() != null ? dto.getIdEmpresa() : event.getEmpresaId())
                    .dadosAdicionais(dto.getDadosAdicionais())
                    .criadoEm(dto.getCriadoEm())
                    .build();

            notificacaoAppService.salvarNotificacaoRecebida(notificacao);
            log.info("Notificação gravada no Stocka Local com sucesso: id={}, titulo='{}'", notificacao.getId(), notificacao.getTitulo());
        } catch (Exception e) {
            log.error("Erro ao processar evento NOTIFICACAO_CRIADA: {}", e.getMessage(), e);
            throw new RuntimeException("Erro ao processar evento NOTIFICACAO_CRIADA", e);
        }
    }
}
