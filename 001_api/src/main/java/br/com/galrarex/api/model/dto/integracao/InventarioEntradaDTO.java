/*
 * Holds the input for one inventory entry received through integration: its origin, identifiers, a
 * required description, a date and the responsible user. Lombok supplies the accessors, builder
 * and constructors, and Serializable allows standard Java serialization.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.validation.constraints.NotBlank;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InventarioEntradaDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private OrigemCadastro origemCadastro;

    private UUID id;

    private Long idLocal;

    /**
     * Checked only when bean validation runs on this object; null, empty and whitespace-only text
     * are all rejected.
     */
    @NotBlank(message = "A descrição é obrigatória")
    private String descricao;

    /**
     * In JSON the date is read and written as a yyyy-MM-dd string, not as a number or array.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    private LocalDate data;

    private UUID idUsuarioResponsavel;

    private String nomeUsuarioResponsavel;
}
