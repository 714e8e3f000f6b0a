/*
 * Carries an overall code and message plus a list of ErroItemInventarioDTO entries; unlike the
 * other error classes it has no builder, only the two Lombok constructors.
 */
package br.com.galrarex.api.exception.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@AllArgsConstructor
public class ErrosItensInventarioDTO {
    private Integer codigo;
    private String mensagem;
    private List<ErroItemInventarioDTO> erros;
}
