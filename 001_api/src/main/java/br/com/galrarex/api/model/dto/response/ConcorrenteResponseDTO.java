/*
 * Response shape for a competitor record, holding its id, description, registration date, owning
 * company id and origin. Lombok provides a builder, accessors and constructors.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConcorrenteResponseDTO implements Serializable {

    @Serial
    private static final long serialVersionUID = 2113847585173082982L;

    private OrigemCadastro origemCadastro;

    private Long id;

    /**
     * Descriptions must be non-blank and 3 to 40 characters, so "ab" fails, but only when a
     * validator is run on this object.
     */
    @NotBlank(message = "Description must contain a valid value")
    @Size(min = 3, max = 40, message = "Description must be between 3 and 40 characters")
    private String descricao;

    /**
     * Only day, month and year appear in JSON, so the time of day is never written out.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
    private LocalDateTime dataRegistro;

    private UUID idEmpresa;

}
