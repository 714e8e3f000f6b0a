/*
 * Ties a list of error messages to the item identified by idProdutoErp; null fields are left out
 * of the JSON.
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
public class ErroItemInventarioDTO {
    private String idProdutoErp;
    private List<String> mensagens;
}
