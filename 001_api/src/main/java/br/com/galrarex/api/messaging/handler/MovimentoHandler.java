/*
 * Receives MOVIMENTO module events and, for each supported type (created, confirmed, cancelled,
 * sync and reprocess), only writes a debug log line; nothing is read, stored or published. Unlike
 * the other handlers, it runs no active-integration check before dispatching.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.enums.EModuloEvento;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Handler para processamento de eventos relacionados a Movimentos.
 */
@Slf4j
@Component
public class MovimentoHandler implements EventHandler<Object> {

    @Override
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Movimento: {}", event.getTipoEvento());

        // A listed type is accepted with no further action, while any other type falls to the
        // default branch and is logged as unsupported.
        switch (event.getTipoEvento()) {
            case MOVIMENTO_CRIADO:
                log.debug("Processando criação de movimento");
                break;

            case MOVIMENTO_CONFIRMADO:
                log.debug("Processando confirmação de movimento");
                break;

            case MOVIMENTO_CANCELADO:
                log.debug("Processando cancelamento de movimento");
                break;

            case SYNC_MOVIMENTOS:
                log.debug("Iniciando sincronização de movimentos");
                break;

            case REPROCESSAR_MOVIMENTOS:
                log.debug("Iniciando reprocessamento de movimentos");
                break;

            default:
                log.warn("Evento {} não suportado no módulo Movimento", event.getTipoEvento());
        }
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.MOVIMENTO;
    }
}
