/*
 * Listener of the per-installation commands queue (admin to local). MessagingInfrastructureService
 * attaches it through a MessageListenerAdapter that calls onMessage with the body already converted
 * by the Jackson message converter. Every event goes to EventDispatcher. A message that fails is
 * rejected without requeue, so one bad message cannot loop forever on the queue.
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
public class CommandEventConsumer {

    @Autowired
    private EventDispatcher eventDispatcher;

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Called with the converted body when the message carries the EventMessage type header.
     */
    public void onMessage(EventMessage<?> event) {
        log.debug("Comando recebido do Admin: {} (evento {})", event.getTipoEvento(), event.getEventId());
        try {
            eventDispatcher.dispatch(event);
        } catch (Exception e) {
            log.error("Falha ao processar o comando {} (evento {}). A mensagem será descartada.",
                    event.getTipoEvento(), event.getEventId(), e);
            throw new AmqpRejectAndDontRequeueException("Falha ao processar o comando " + event.getEventId(), e);
        }
    }

    /**
     * Called when the message has no type header (or a foreign one mapped to a Map), so the JSON
     * body arrives as a Map; it is converted to an EventMessage with an untyped payload.
     */
    public void onMessage(Map<String, Object> corpo) {
        EventMessage<?> event;
        try {
            event = objectMapper.convertValue(corpo, EventMessage.class);
        } catch (IllegalArgumentException e) {
            log.error("Mensagem de comando inválida descartada: {}", e.getMessage());
            throw new AmqpRejectAndDontRequeueException("Mensagem de comando inválida", e);
        }
        onMessage(event);
    }
}
