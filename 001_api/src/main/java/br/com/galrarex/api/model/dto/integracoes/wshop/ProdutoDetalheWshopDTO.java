/*
 * Holds one product detail from the Wshop integration as a mutable Lombok bean with generated
 * accessors, equals/hashCode, toString, builder and both constructors. It bundles the Wshop
 * product entity with its code and expiry-date entity lists, prices and location.
 */
package br.com.galrarex.api.model.dto.integracoes.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopCodigo;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopProduto;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopValidadeProduto;
import br.com.galrarex.api.model.enums.OrigemCadastro;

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
public class ProdutoDetalheWshopDTO {
    private OrigemCadastro origemCadastro;
    private String idDetalhe;
    private String descricao;
    private String codigoPrincipal;
    /**
     * Lombok's builder and setters store the given list reference as is, and the field stays null
     * when it is never set.
     */
    private List<WshopCodigo> codigos;
    private WshopProduto produto;
    private BigDecimal precoCusto;
    private BigDecimal precoVenda;
    private String localizacao;
    private List<WshopValidadeProduto> validades;
}
