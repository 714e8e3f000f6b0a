/*
 * Converts competitor (Concorrente) request DTOs into entities and entities back into response
 * DTOs, following the ParserBase contract. fromDtoRequest copies id and descricao and attaches the
 * Empresa found through resolverEmpresa and the requested products with their prices.
 * toDtoResponse reduces that company to its id. The list methods apply the single-item methods in
 * order, keeping list size and order.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.requests.ConcorrenteRequestDTO;
import br.com.galrarex.api.model.dto.response.ConcorrenteProdutoResponseDTO;
import br.com.galrarex.api.model.dto.response.ConcorrenteResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Concorrente;
import br.com.galrarex.api.model.entity.stocka.ConcorrenteProduto;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.service.EmpresaService;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ConcorrenteParser extends ParserBase<Concorrente, ConcorrenteRequestDTO, ConcorrenteResponseDTO> {

    @Autowired
    private ProdutoServiceFactory produtoServiceFactory;

    @Autowired
    private ProdutoParser produtoParser;

    /**
     * Lazy makes Spring inject a proxy here, so the real EmpresaService bean is resolved on the
     * first call to resolverEmpresa rather than when this parser is built.
     */
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    @Override
    public Concorrente fromDtoRequest(ConcorrenteRequestDTO dto) {


        List<ConcorrenteProduto> produtos = dto.getProdutos().stream().map(produtoConcorrente -> {
            Produto produto = produtoParser.fromDto(produtoServiceFactory.recuperarProdutoService().buscarPorId(String.valueOf(produtoConcorrente.getId())));
            return ConcorrenteProduto.builder()
                        .produto(produto)
                        .precoVenda(produtoConcorrente.getPrecoVenda())
                        .build();
                }).collect(Collectors.toList());

        // The returned entity carries id, descricao, empresa and the products, each pointing back
        // at it; dataRegistro is not set here, and toDtoResponse reads it from the entity it is
        // given.
        Concorrente concorrente = Concorrente.builder()
                .id(dto.getId())
                    .descricao(dto.getDescricao())
                .empresa(resolverEmpresa(dto.getIdEmpresa()))
                .produtos(produtos)
                    .build();
        produtos.forEach(produto -> produto.setConcorrente(concorrente));

        return concorrente;
    }
    
    @Override
    public ConcorrenteResponseDTO toDtoResponse(Concorrente concorrente) {
        return ConcorrenteResponseDTO.builder()
             .id(concorrente.getId())
             .descricao(concorrente.getDescricao())
             .dataRegistro(concorrente.getDataRegistro())
             .idEmpresa(concorrente.getEmpresa() != null ? concorrente.getEmpresa().getId() : null)
             .build();
    }

    /**
     * getProduto() must be non-null, since its id and descricao are read directly; sale price and
     * origin come from the ConcorrenteProduto itself.
     */
    public ConcorrenteProdutoResponseDTO toItemDtoResponse(ConcorrenteProduto concorrenteProduto) {
        return new ConcorrenteProdutoResponseDTO(concorrenteProduto.getProduto().getId(), 
                concorrenteProduto.getProduto().getDescricao(), 
                concorrenteProduto.getPrecoVenda(), 
                concorrenteProduto.getOrigemCadastro());
    }


    @Override
    public List<Concorrente> fromListdto(List<ConcorrenteRequestDTO> dtos) {
        return dtos.stream().map(this::fromDtoRequest).collect(Collectors.toList());
    }

    @Override
    public List<ConcorrenteResponseDTO> toListDtoResponse(List<Concorrente> concorrentes) {
        return concorrentes.stream().map(this::toDtoResponse).collect(Collectors.toList());
    }

    /**
     * A null id returns null without calling the service, so a request without idEmpresa builds a
     * competitor with no company.
     */
    private Empresa resolverEmpresa(UUID idEmpresa) {
        if (idEmpresa == null) {
            return null;
        }
        return empresaService.buscarEntidadePorId(idEmpresa);
    }
}
