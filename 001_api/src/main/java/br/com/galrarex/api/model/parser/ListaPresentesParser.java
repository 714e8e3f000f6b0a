/*
 * Converts gift lists and their items between request DTOs, entities and response DTOs. Every
 * item's product is fetched from the mode's product service and then turned into a Produto entity
 * by ProdutoParser. The company is loaded through the lazily injected EmpresaService. Item
 * responses are built separately by toItemDtoResponse.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.requests.ListaPresentesRequestDTO;
import br.com.galrarex.api.model.dto.response.ItemListaPresentesResponseDTO;
import br.com.galrarex.api.model.dto.response.ListaPresentesResponseDTO;
import br.com.galrarex.api.model.entity.stocka.ListaPresente;
import br.com.galrarex.api.model.entity.stocka.ListaPresenteItem;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.service.EmpresaService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ListaPresentesParser extends ParserBase<ListaPresente, ListaPresentesRequestDTO, ListaPresentesResponseDTO> {

    @Autowired
    private ProdutoServiceFactory produtoServiceFactory;

    @Autowired
    private ProdutoParser produtoParser;

    /**
     * Lazy proxy, resolved on first call rather than when the parser is built.
     */
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    @Override
    public ListaPresente fromDtoRequest(ListaPresentesRequestDTO dto) {
        List<ListaPresenteItem> itens = dto.getItens().stream()
            .map(itemPresente -> {
                // Costs one product lookup per item; the fetched product is converted by
                // ProdutoParser rather than loaded as an entity.
                Produto produto = this.produtoParser.fromDto(this.produtoServiceFactory.recuperarProdutoService().buscarPorId(String.valueOf(itemPresente.getIdProduto())));

                return ListaPresenteItem.builder()
                    .produto(produto)
                    .qtde(itemPresente.getQtde())
                    .build();
            })
            .collect(Collectors.toList());


        ListaPresente lista = ListaPresente.builder()
            .id(dto.getId())
            .descricao(dto.getDescricao())
            .empresa(dto.getIdEmpresa() != null ? empresaService.buscarEntidadePorId(dto.getIdEmpresa()) : null)
            .itens(itens)
            .build();
        itens.forEach(item -> item.setListaPresente(lista));

        return lista;
    }

    /**
     * Needs a non-null product; its id, description and sale price fill the response.
     */
    public ItemListaPresentesResponseDTO toItemDtoResponse(ListaPresenteItem listaPresenteItem) {
        return ItemListaPresentesResponseDTO.builder()
                .idProduto(listaPresenteItem.getProduto().getId())
                .nome(listaPresenteItem.getProduto().getDescricao())
                .qtde(listaPresenteItem.getQtde())
                .precoVenda(listaPresenteItem.getProduto().getPrecoVenda())
                .build();
    }

    @Override
    public ListaPresentesResponseDTO toDtoResponse(ListaPresente listaPresente) {
        // Only header fields are mapped, and a missing company becomes a null idEmpresa.
        return ListaPresentesResponseDTO.builder()
            .id(listaPresente.getId())
            .descricao(listaPresente.getDescricao())
            .dataRegistro(listaPresente.getDataRegistro())
            .idEmpresa(listaPresente.getEmpresa() != null ? listaPresente.getEmpresa().getId() : null)
            .build();
    }

    @Override
    public List<ListaPresente> fromListdto(List<ListaPresentesRequestDTO> listaPresentesDTO) {
        return listaPresentesDTO.stream().map(this::fromDtoRequest).collect(Collectors.toList());
    }

    @Override
    public List<ListaPresentesResponseDTO> toListDtoResponse(List<ListaPresente> listaPresentes) {
        return listaPresentes.stream().map(this::toDtoResponse).collect(Collectors.toList());
    }
}
