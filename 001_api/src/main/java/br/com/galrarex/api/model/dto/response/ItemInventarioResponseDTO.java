package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.dto.PerdaItemDTO;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok generates the accessors, builder and both constructors, but it skips getQtde because that
 * getter is written below. Jackson drops null properties from the JSON.
 */
@Data
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemInventarioResponseDTO implements Serializable {
	private static final long serialVersionUID = 2113847585173082982L;

	private Long id;
	private BigDecimal qtde;
	private ProdutoItemResponseDTO produto;
	private String idLote;
	private String endereco;
	private Integer ciclo;
	private BigDecimal qtdePerdida;
	private List<PerdaItemDTO> perdas;
	private String observacoes;
	private Long idSubcontagem;
	private List<String> eventos;
	private List<ItemContagemDetalheResponseDTO> detalhes;
	private BigDecimal quantidadeTotalConsolidada;

	/** Quantity rounded to three decimals; zero when not set. */
	public BigDecimal getQtde() {
		// Never returns null, so qtde always appears in the JSON despite NON_NULL, as zero when
		// unset. HALF_EVEN sends ties to the even digit, so 2.0125 becomes 2.012 and 2.0135
		// becomes 2.014.
		return (this.qtde != null ? this.qtde.setScale(3, RoundingMode.HALF_EVEN) : BigDecimal.ZERO);
	}

}
