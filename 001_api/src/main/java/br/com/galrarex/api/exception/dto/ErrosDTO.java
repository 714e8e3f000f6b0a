/*
 * Groups several ErroDTO entries under an optional overall code and message, with null fields
 * dropped from the JSON output.
 */
package br.com.galrarex.api.exception.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ErrosDTO {

    private Integer codigo;
    private String mensagem;
    private List<ErroDTO> erros;

    /**
     * Sets only the list, so codigo and mensagem stay null and are omitted when serialized.
     */
    public ErrosDTO(List<ErroDTO> erros) {
        this.erros = erros;
    }

}
