/*
 * Converts product codes between the Wshop and Bimer integration shapes, the local ProdutoCodigo
 * entity and the shared ProdutoCodigoDTO. Each single-item method builds one DTO or entity field
 * by field. Each list method streams its input through the matching single-item method, so a null
 * list or null element fails the whole call.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.ProdutoCodigoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoCodigosDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopCodigo;
import br.com.galrarex.api.model.entity.stocka.ProdutoCodigo;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ProdutoCodigoParser {

    /**
     * The DTO id comes from the linked product's idDetalhe rather than from the code itself, so
     * every code of one Wshop product gets the same id; the origin is always STOCKA_LOCAL.
     */
    public ProdutoCodigoDTO fromWshopCodigo(WshopCodigo wshopCodigo){
        return new ProdutoCodigoDTO(
                wshopCodigo.getProduto().getIdDetalhe(),
                wshopCodigo.getTipo(),
                wshopCodigo.getDescricao(),
                OrigemCadastro.STOCKA_LOCAL
        );
    }

    /**
     * The name of Bimer's tipoCodigo becomes the type and its codigo becomes the description; the
     * origin is fixed to STOCKA_LOCAL here as well.
     */
    public ProdutoCodigoDTO fromBimerCodigo(BimerProdutoCodigosDTO bimerProdutoCodigo){
        return new ProdutoCodigoDTO(
                bimerProdutoCodigo.getId(),
                bimerProdutoCodigo.getTipoCodigo().getNomeTipoCodigo(),
                bimerProdutoCodigo.getCodigo(),
                OrigemCadastro.STOCKA_LOCAL
        );
    }

    /**
     * The entity's valor goes into the DTO's description slot, and the stored origin is kept as
     * is.
     */
    public ProdutoCodigoDTO toDTO(ProdutoCodigo produtoCodigo){
        return new ProdutoCodigoDTO(
                produtoCodigo.getId(),
                produtoCodigo.getTipo(),
                produtoCodigo.getValor(),
                produtoCodigo.getOrigemCadastro()
        );
    }

    /**
     * Only type and description carry over; the DTO's id and origin are dropped, and the product
     * link stays unset (ProdutoParser.fromDto sets it afterwards).
     */
    public ProdutoCodigo fromDTO(ProdutoCodigoDTO dto){
        return new ProdutoCodigo(
                dto.getTipo(),
                dto.getDescricao()
        );
    }

    public List<ProdutoCodigoDTO> fromListWshop(List<WshopCodigo> codigos){
        return codigos.stream().map(this::fromWshopCodigo).collect(Collectors.toList());
    }

    public List<ProdutoCodigoDTO> fromListBimer(List<BimerProdutoCodigosDTO> codigos){
        return codigos.stream().map(this::fromBimerCodigo).collect(Collectors.toList());
    }

    public List<ProdutoCodigoDTO> toListCodigosDto(List<ProdutoCodigo> produtoCodigos){
        return produtoCodigos.stream().map(this::toDTO).collect(Collectors.toList());
    }

    public List<ProdutoCodigo> fromList(List<ProdutoCodigoDTO> codigos){
        return codigos.stream().map(this::fromDTO).collect(Collectors.toList());
    }

}
