/*
 * Carries one inventory item in a request: the product, counted and lost quantities, location,
 * cycle, loss details and notes. Through its own list it can also hold further items of the same
 * type.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.dto.PerdaItemDTO;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ItemInventarioRequestDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 2113847585173082982L;

    private String idProduto;

    private BigDecimal qtde;

    private String endereco;

    private Integer ciclo;

    private BigDecimal qtdePerdida;

    private String perdasJson;

    private List<PerdaItemDTO> perdas;

    private String observacoes;

    private Long idSubcontagem;

    /**
     * The list is self-typed, so a request can hold a tree of items; nothing here limits its depth
     * or requires it to be non-null.
     */
    private List<ItemInventarioRequestDTO> itens;
}
