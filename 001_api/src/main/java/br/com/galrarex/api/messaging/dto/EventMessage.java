/*
 * Envelope of every messaging event: who it concerns (company and installation), what happened
 * (tipoEvento) and when, plus a payload of any type. It travels as JSON over RabbitMQ and is also
 * handed straight to EventDispatcher for local events. Read back from JSON, a payload arrives as
 * a Map (or a List or plain value), and each handler converts it to the DTO it expects.
 */
package br.com.galrarex.api.messaging.dto;

import br.com.galrarex.api.model.enums.ETipoEvento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Mensagem de evento trocada entre o Stocka local e o Admin.
 *
 * @param <T> Tipo do payload do evento
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventMessage<T> implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    private UUID eventId;

    private UUID empresaId;

    /**
     * Stamped by EventPublisher from the company's integration configuration before sending.
     */
    private UUID idInstalacao;

    private ETipoEvento tipoEvento;

    private LocalDateTime dataHoraEmissao;

    private T payload;
}
