/*
 * Holds one count of an item for responses: who counted it, at which address, in which cycle, the
 * quantities counted and lost, and the loss details. Null fields are left out of the JSON.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.dto.PerdaItemDTO;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemContagemDetalheResponseDTO implements Serializable {

  @Serial private static final long serialVersionUID = 1L;

  private String usuario;
  private String endereco;
  private Integer ciclo;
  private BigDecimal quantidade;
  private BigDecimal quantidadePerdida;
  private List<PerdaItemDTO> perdas;
}
