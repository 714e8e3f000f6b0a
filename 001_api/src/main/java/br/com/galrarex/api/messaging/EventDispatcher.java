/*
 * Routes incoming event messages to the handler registered for the module of their event type,
 * with one handler per module. Each dispatch fills the logging MDC with company, event, type and
 * module values and skips events that have no type. When a handler is found, it records a sync
 * attempt for the company before calling the handler and a successful sync after the handler
 * returns. Business exceptions from the handler are logged and kept from reaching the caller, and
 * the MDC is cleared at the end of every call.
 */
package br.com.galrarex.api.messaging;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.handler.EventHandler;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EventDispatcher {

    /**
     * Built once in the constructor and only read afterwards, keyed by the module each handler
     * reports.
     */
    private final Map<EModuloEvento, EventHandler<?>> handlers;

    @Autowired
    private ConfiguracaoIntegracaoService configuracaoIntegracaoService;

    @Autowired
    public EventDispatcher(List<EventHandler<?>> handlerList) {
        // Collectors.toMap throws IllegalStateException when two handlers report the same module,
        // so startup fails instead of one handler silently replacing another.
        this.handlers = handlerList.stream()
                .collect(Collectors.toMap(EventHandler::getModule, h -> h));
    }

    public void dispatch(EventMessage<?> event) {
        try {
            // Null fields fall back to placeholder labels, so every log line of this dispatch
            // carries all four keys even for malformed events.
            MDC.put("empresaId", event.getEmpresaId() != null ? event.getEmpresaId().toString() : "SISTEMA");
            MDC.put("eventId", event.getEventId() != null ? event.getEventId().toString() : "N/A");
            MDC.put("tipoEvento", event.getTipoEvento() != null ? event.getTipoEvento().name() : "DESCONHECIDO");
            MDC.put("modulo", event.getTipoEvento() != null ? event.getTipoEvento().getModulo().name() : "N/A");

            if (event.getTipoEvento() == null) {
                log.warn("Recebida mensagem sem tipo de evento. Ignorando.");
                return;
            }

            EModuloEvento modulo = event.getTipoEvento().getModulo();
            // A module with no registered handler yields null, and such an event is only logged at
            // debug level further down.
            EventHandler handler = handlers.get(modulo);

            if (handler != null) {
                log.debug("Processando evento: {} no módulo: {}", event.getTipoEvento(), modulo);
                
                // Atualiza a última sincronização para a empresa no processamento inicial
                if (event.getEmpresaId() != null) {
                    try {
                        // Failures here are logged at debug and ignored, so a bookkeeping problem
                        // never stops the handler from running.
                        configuracaoIntegracaoService.atualizarSincronizacao(event.getEmpresaId());
                    } catch (Exception e) {
                        log.debug("Erro ao atualizar última sincronização para a empresa: {}", event.getEmpresaId(), e);
                    }
                }

                try {
                    // Only ExceptionAbstract is caught. Any other exception skips the success
                    // update and propagates to the caller, while finally still clears the MDC.
                    handler.handle(event);
                } catch (ExceptionAbstract e) {
                    log.error("Falha de validação de negócio ao processar o evento. A mensagem será descartada para evitar loopings infinitos. Código: {}, Erro: {}", 
                        e.getCodigo(), e.getMensagem() != null ? e.getMensagem() : e.getMessage());
                    return;
                }
                
                // Atualiza a última sincronização com sucesso para a empresa se processou com sucesso
                if (event.getEmpresaId() != null) {
                    try {
                        configuracaoIntegracaoService.atualizarSincronizacaoSucesso(event.getEmpresaId());
                    } catch (Exception e) {
                        log.debug("Erro ao atualizar última sincronização com sucesso para a empresa: {}", event.getEmpresaId(), e);
                    }
                }
            } else {
                log.debug("Nenhum handler registrado para o módulo: {}. Evento: {}", modulo, event.getTipoEvento());
            }
        } finally {
            // Runs on every path, including both early returns, so a reused listener thread does
            // not carry these keys into the next message.
            MDC.clear();
        }
    }
}
