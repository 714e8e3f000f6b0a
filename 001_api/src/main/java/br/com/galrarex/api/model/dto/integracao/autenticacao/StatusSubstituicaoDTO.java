/*
 * Lombok generates accessors, a builder and both constructors for these four fields.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StatusSubstituicaoDTO {
    private String status;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean concluido;
    private String token;
    private String novoDeviceId;
}
