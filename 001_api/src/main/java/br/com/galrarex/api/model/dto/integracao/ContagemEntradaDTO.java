/*
 * Input for creating a count, with Lombok accessors and a builder that covers only the instance
 * fields.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotBlank;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ContagemEntradaDTO implements Serializable {
    private OrigemCadastro origemCadastro;
    /**
     * This is static, so the builder, constructor and accessors skip it even though it sits
     * between instance fields.
     */
    private static final long serialVersionUID = 1L;
    private Long idLocal;
    /**
     * This is the only validated field, so a request with every other field null still passes.
     */
    @NotBlank(message = "O nome da contagem é obrigatório")
    private String nome;
    private UUID idUsuarioResponsavel;
    private String nomeUsuarioResponsavel;
}
