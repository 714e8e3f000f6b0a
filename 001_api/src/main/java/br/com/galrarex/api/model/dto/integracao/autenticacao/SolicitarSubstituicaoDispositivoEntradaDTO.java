/*
 * Holds a device substitution request's input; the device UUID may arrive in either of two fields.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data // generate getters, setters
@NoArgsConstructor // generate default constructor
@AllArgsConstructor  // generate constructor with all arguments
@Builder  // generate static builder helper with fluent semantics
public class SolicitarSubstituicaoDispositivoEntradaDTO {

    private UUID dispositivoId;

    private UUID dispositivoIdVelho;

    private String deviceId;

    private String chaveLicenca;

    private String motivo;

    // Usa dispositivoIdVelho quando dispositivoId não foi informado
    public UUID getDispositivoId() {
        // Lombok keeps this hand-written getter; dispositivoId wins when both are set, and the
        // result is null only when both are null.
        return dispositivoId != null ? dispositivoId : dispositivoIdVelho;
    }
}
