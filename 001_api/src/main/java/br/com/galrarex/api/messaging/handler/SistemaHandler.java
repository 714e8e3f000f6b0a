/*
 * Handles system-module events for a company. A HEARTBEAT asks ConfiguracaoIntegracaoService to
 * record it for the event's company id. PING and SYNC_FULL only write debug logs, and any other
 * type is logged as unsupported.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class SistemaHandler implements EventHandler<Object> {

    @Autowired
    private ConfiguracaoIntegracaoService configuracaoIntegracaoService;

    @Override
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Sistema: {}", event.getTipoEvento());
        
        switch (event.getTipoEvento()) {
            // The company id is passed exactly as received, including null if the envelope carries
            // none.
            case HEARTBEAT -> configuracaoIntegracaoService.atualizarHeartbeat(event.getEmpresaId());
            case PING -> log.debug("PONG! Empresa ID: {}", event.getEmpresaId());
            case SYNC_FULL -> log.debug("Iniciando sincronização total para Empresa ID: {}", event.getEmpresaId());
            default -> log.warn("Evento {} não suportado no módulo Sistema", event.getTipoEvento());
        }
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.SISTEMA;
    }
}
