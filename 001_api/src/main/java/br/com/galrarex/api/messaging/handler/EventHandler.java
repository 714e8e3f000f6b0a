package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.enums.EModuloEvento;

/**
 * Interface para handlers de eventos específicos por módulo.
 * Cada módulo deve implementar seu próprio handler.
 *
 * @param <T> Tipo do payload do evento
 */
public interface EventHandler<T> {

    /**
     * Processa um evento de mensageria.
     *
     * @param event O evento a ser processado
     */
    void handle(EventMessage<T> event);

    /**
     * Retorna o módulo que este handler processa.
     *
     * @return Módulo do evento
     */
    EModuloEvento getModule();
}
