/*
 * Response body for a ListaPresentes record. Lombok generates the accessors, builder and
 * constructors, and Jackson leaves null fields out when it writes JSON.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListaPresentesResponseDTO implements Serializable {
    private OrigemCadastro origemCadastro;
    private static final long serialVersionUID = 2113847585173082982L;
    private Long id;
    private String descricao;
    /**
     * The value is written only as a day/month/year string, so any time of day in dataRegistro
     * never reaches the output.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
    private LocalDateTime dataRegistro;
    private UUID idEmpresa;
}
