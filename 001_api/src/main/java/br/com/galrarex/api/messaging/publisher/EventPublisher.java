/*
 * Sends company-scoped EventMessage objects to the RabbitMQ exchange "stocka.exchange". It has two
 * entry points that differ only in which QueueResolver method turns the company's installation id
 * into a routing key. Each publish looks up the company's integration configuration and stamps its
 * installation id on the message. It then logs and brackets the send with two timestamp updates on
 * the configuration service: one before sending, and one after a send that did not throw.
 */
package br.com.galrarex.api.messaging.publisher;

import br.com.galrarex.api.messaging.QueueResolver;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.MDC;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EventPublisher {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private QueueResolver queueResolver;

    /**
     * Injected as a lazy proxy, so the configuration service bean is resolved only on the first
     * call made through it.
     */
    @Autowired
    @Lazy
    private ConfiguracaoIntegracaoService configService;

    public void publishSync(EventMessage<?> message) {
        // A message with no company id is logged and dropped without any exception, so the caller
        // cannot tell that nothing was sent.
        if (message.getEmpresaId() == null) {
            log.error("Tentativa de publicação sem EmpresaID no payload");
            return;
        }

        var config = configService.buscarPorEmpresa(message.getEmpresaId());
        String routingKey = queueResolver.resolveSyncRoutingKey(config.getIdInstalacao());
        // Mutates the caller's message so the payload carries the same installation id that chose
        // the routing key.
        message.setIdInstalacao(config.getIdInstalacao());

        logPublishing(message, routingKey);

        // Marca início
        try {
            // A failed timestamp update is logged at debug level and swallowed, so it never stops
            // the send.
            configService.atualizarSincronizacao(message.getEmpresaId());
        } catch (Exception e) {
            log.debug("Erro ao atualizar última sincronização antes de publicar evento: {}", message.getEmpresaId(), e);
        }

        // An exception thrown by the send propagates, and the success update below is then
        // skipped.
        rabbitTemplate.convertAndSend("stocka.exchange", routingKey, message);

        // Marca sucesso após publicar
        try {
            configService.atualizarSincronizacaoSucesso(message.getEmpresaId());
        } catch (Exception e) {
            log.debug("Erro ao atualizar última sincronização com sucesso após publicar evento: {}", message.getEmpresaId(), e);
        }
    }

    public void publishCommand(EventMessage<?> message) {
        if (message.getEmpresaId() == null) {
            log.error("Tentativa de publicação de comando sem EmpresaID no payload");
            return;
        }

        var config = configService.buscarPorEmpresa(message.getEmpresaId());
        // Same sequence as publishSync; only the routing key comes from the commands resolver
        // instead.
        String routingKey = queueResolver.resolveCommandsRoutingKey(config.getIdInstalacao());
        message.setIdInstalacao(config.getIdInstalacao());

        logPublishing(message, routingKey);
        
        // Marca início
        try {
            configService.atualizarSincronizacao(message.getEmpresaId());
        } catch (Exception e) {
            log.debug("Erro ao atualizar última sincronização antes de publicar comando: {}", message.getEmpresaId(), e);
        }

        rabbitTemplate.convertAndSend("stocka.exchange", routingKey, message);

        // Marca sucesso após publicar
        try {
            configService.atualizarSincronizacaoSucesso(message.getEmpresaId());
        } catch (Exception e) {
            log.debug("Erro ao atualizar última sincronização com sucesso após publicar comando: {}", message.getEmpresaId(), e);
        }
    }

    /**
     * MDC is per thread, and these keys exist only while the one debug line is written; only
     * these three are then removed, and other MDC entries on the thread stay.
     */
    private void logPublishing(EventMessage<?> message, String routingKey) {
        try {
            MDC.put("empresaId", message.getEmpresaId().toString());
            MDC.put("eventId", message.getEventId().toString());
            MDC.put("tipoEvento", message.getTipoEvento().name());
            log.debug("Publicando mensagem via RabbitMQ: RoutingKey={}", routingKey);
        } finally {
            MDC.remove("empresaId");
            MDC.remove("eventId");
            MDC.remove("tipoEvento");
        }
    }
}
