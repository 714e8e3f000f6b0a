/*
 * Holds a device substitution result with its token and expiry.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data // generate getters, setters
@NoArgsConstructor // generate default constructor
@AllArgsConstructor  // generate constructor with all arguments
@Builder  // generate static builder helper with fluent semantics
public class SolicitarSubstituicaoDispositivoSaidaDTO {
    private String tokenSubstituicao;
    private UUID dispositivoIdAntigo;
    private String deviceIdAntigo;
    private String apelidoAntigo;
    private String chaveLicenca;
    /**
     * Serialized day first with a 24-hour clock and no zone or offset.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime expiraEm;
    /**
     * Primitive, so it defaults to 0 when the builder never sets it; nothing here keeps it
     * consistent with expiraEm.
     */
    private long segundosExpiracao;
    private String qrCodeData;
}
