/*
 * Serializable response row that pairs a product's id, name and sale price with the origin it was
 * registered under; Lombok supplies accessors, equality and constructors.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConcorrenteProdutoResponseDTO implements Serializable {

    @Serial
    private static final long serialVersionUID = -7148590894222417064L;

    private Long idProduto;
    private String nome;
    /**
     * BigDecimal keeps the price exact instead of rounding it like a double.
     */
    private BigDecimal precoVenda;
    private OrigemCadastro origemCadastro;

}
