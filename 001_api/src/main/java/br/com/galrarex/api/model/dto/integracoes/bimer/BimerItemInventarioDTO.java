/*
 * Carries one counted product line of a Bimer inventory lot, with Lombok accessors and builder and
 * a quantity getter that normalizes the value.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class BimerItemInventarioDTO {

	private OrigemCadastro origemCadastro;

	@JsonProperty("IdentificadorProduto")
	private String idProduto;

	@JsonProperty("IdentificadorProdutoLote")
	private String idLote;

	@JsonProperty("IdentificadorUsuarioLoteInventarioItem")
	private String idLoteUsuario;

	@JsonProperty("QuantidadeItem")
	private BigDecimal qtde;

	/**
	 * A null quantity is saved as zero. The returned value is rounded to two decimals with
	 * HALF_EVEN, so 2.345 gives 2.34 and 2.355 gives 2.36. The field itself keeps its full
	 * precision.
	 */
	public BigDecimal getQtde() {
		if (Objects.isNull(qtde)) {
			qtde = BigDecimal.ZERO;
		}

		return qtde.setScale(2, RoundingMode.HALF_EVEN);
	}

}
