/*
 * Consumer for the per-installation sync queue (local to admin). MessagingInfrastructureService
 * injects it but attaches a listener only to the commands queue, so it runs only when a listener
 * container is pointed at it. It then handles an event as CommandEventConsumer does: the event goes
 * to EventDispatcher, and a message that fails is rejected without requeue.
 */
package br.com.galrarex.api.messaging.consumer;

import br.com.galrarex.api.messaging.dto.EventMessage;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SyncEventConsumer {

    @Autowired
    private CommandEventConsumer commandEventConsumer;

    public void onMessage(EventMessage<?> event) {
        commandEventConsumer.onMessage(event);
    }

    /**
     * Body without a type header: the JSON arrives as a Map.
     */
    public void onMessage(Map<String, Object> corpo) {
        commandEventConsumer.onMessage(corpo);
    }
}
