/*
 * Carries one gift-list item in API responses: registration origin, product id, name, quantity and
 * sale price. Lombok supplies the accessors, builder and constructors, and Jackson omits null
 * fields. Unlike the inventory item, qtde is returned unrounded and is left out when null.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemListaPresentesResponseDTO implements Serializable {
	private static final long serialVersionUID = 2113847585173082982L;

	private OrigemCadastro origemCadastro;
	private Long idProduto;
	private String nome;
	private BigDecimal qtde;
	private BigDecimal precoVenda;
	
}
