/*
 * One row of the audit listing: the Envers revision number, who made the change and from which
 * IP, when, in which module, the kind of action and the audited entity's state as a map of its
 * fields. converterTimestamp turns the revision's epoch milliseconds into local date and time.
 */
package br.com.galrarex.api.model.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;

public record AuditoriaRevisaoSaidaDTO(
        int revisao,
        String nomeUsuario,
        String ipOrigem,
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
        LocalDateTime dataHora,
        String modulo,
        String tipoAcao,
        Map<String, Object> dadosEntidade
) {

    /**
     * Uses the server's default time zone, the same one in which the rest of the API writes its
     * LocalDateTime values.
     */
    public static LocalDateTime converterTimestamp(long epochMillis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault());
    }
}
