/*
 * Holds one error as a numeric code and a message; Jackson leaves out whichever of the two is null
 * when serializing.
 */
package br.com.galrarex.api.exception.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ErroDTO {
    private Integer codigo;
    private String mensagem;
}
