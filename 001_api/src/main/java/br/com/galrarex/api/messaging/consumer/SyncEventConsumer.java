/*
 * Consumer for the per-installation sync queue (local to admin). MessagingInfrastructureService
 * injects it but attaches a listener only to the commands queue, so it runs only when a listener
 * container is pointed at it. It then behaves like CommandEventConsumer: every event goes to
 * EventDispatcher, and a message that fails is rejected without requeue.
 */
package br.com.galrarex.api.messaging.consumer;

import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.messaging.dto.EventMessage;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.AmqpRejectAndDontRequeueException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class SyncEventConsumer {

    @Autowired
    private EventDispatcher eventDispatcher;

    @Autowired
    private ObjectMapper objectMapper;

    public void onMessage(EventMessage<?> event) {
        log.debug("Evento de sincronização recebido: {} (evento {})", event.getTipoEvento(), event.getEventId());
        try {
            eventDispatcher.dispatch(event);
        } catch (Exception e) {
            log.error("Falha ao processar o evento de sincronização {} (evento {}). A mensagem será descartada.",
                    event.getTipoEvento(), event.getEventId(), e);
            throw new AmqpRejectAndDontRequeueException("Falha ao processar o evento " + event.getEventId(), e);
        }
    }

    /**
     * Body without a type header: the JSON arrives as a Map and is converted here.
     */
    public void onMessage(Map<String, Object> corpo) {
        EventMessage<?> event;
        try {
            event = objectMapper.convertValue(corpo, EventMessage.class);
        } catch (IllegalArgumentException e) {
            log.error("Mensagem de sincronização inválida descartada: {}", e.getMessage());
            throw new AmqpRejectAndDontRequeueException("Mensagem de sincronização inválida", e);
        }
        onMessage(event);
    }
}
