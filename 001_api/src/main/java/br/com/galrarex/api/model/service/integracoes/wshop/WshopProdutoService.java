/*
 * Provides read-only product queries over Wshop product details for the rest of the API, returning
 * DTOs or raw entities. Lists come from paged repository queries, except a code search with no
 * type, which loads all matches and pages them in memory. The code repository answers code lookups
 * and the product repository answers everything else. Writes always throw.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.ProdutoException;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.filtros.ProdutoFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDetalheProduto;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopProdutoCodigoRepository;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopProdutoRepository;
import br.com.galrarex.api.model.service.interfaces.IAlterdataConsulta;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;

@Service
public class WshopProdutoService implements IProdutoService<ProdutoDTO, String, ProdutoFiltroComPaginacaoDTO>, IAlterdataConsulta {

    @Autowired
    private WshopProdutoRepository repository;

    @Autowired
    private ProdutoParser parser;

    @Autowired
    private WshopProdutoCodigoRepository codigoRepository;

    /**
     * The stock service is injected lazily because it is injected into WshopInventarioService
     * beside this service, and the lazy proxy defers creating it until first use.
     */
    @Lazy
    @Autowired
    private WshopEstoqueService estoqueService;

    @Override
    public Pagina<ProdutoDTO> buscarTodos(ProdutoFiltroComPaginacaoDTO filtro) {

        Page<WshopDetalheProduto> page;
        // A non-empty search term matches by description or main code. An empty term lists
        // everything, and a null term throws at isEmpty.
        if (!filtro.getBusca().isEmpty()) {
            page = repository.buscarPorDescricaoOuCodigoPrincipal(filtro.getBusca(), filtro.getPageable());
        } else {
            page = repository.buscarTodos(filtro.getPageable());
        }

        return new Pagina<>(page.map(parser::fromWshopToDto));
    }

    /**
     * Returns the entity itself instead of a DTO. It behaves the same as buscarPorId_entidade,
     * which the inventory service calls.
     */
    public WshopDetalheProduto buscarEntidadePorId(String id) {
        return repository.findById(id)
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
    }

    @Override
    public ProdutoDTO buscarPorId(Object id) {
        // The id arrives as Object and is turned into a string, since product detail ids are
        // strings.
        WshopDetalheProduto wshopProduto = repository.findById(id.toString())
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
        return parser.fromWshopToDto(wshopProduto);
    }

    public WshopDetalheProduto buscarPorId_entidade(String id) {
        return repository.findById(id)
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
    }

    @Override
    public Pagina<ProdutoDTO> buscarPorTipoECodigo(String tipo, String codigo, ProdutoFiltroComPaginacaoDTO filtro) {
        // A missing or empty type means searching by code alone, which can match several products.
        if (tipo == null || tipo.isEmpty()) {
            List<WshopDetalheProduto> produtos = codigoRepository.buscarProdutoPorCodigo(codigo);
            if (produtos != null && !produtos.isEmpty()) {
                // Aplicar paginação manualmente
                int start = (int) filtro.getPageable().getOffset();
                int end = Math.min((start + filtro.getPageable().getPageSize()), produtos.size());
                
                // When the offset is past the end, for example offset 30 with 25 matches, end is
                // 25 and start is 30, so the page is empty but the total still reports 25.
                List<WshopDetalheProduto> paginated = 
                    start <= end ? produtos.subList(start, end) : Collections.emptyList();

                return new Pagina<>(
                    new PageImpl<>(
                        paginated.stream().map(p -> parser.fromWshopToDto(p)).toList(),
                        filtro.getPageable(),
                        produtos.size()
                    )
                );
            }
            // An empty page with total 0 when the code matches nothing.
            return new Pagina<>(new PageImpl<>(Collections.emptyList(), filtro.getPageable(), 0));
        }

        // Caso com tipo específico
        Optional<WshopDetalheProduto> produtoOPT = codigoRepository.buscarProdutoPorCodigoETipo(codigo, tipo);
        
        if (produtoOPT.isPresent()) {
            ProdutoDTO prodDto = parser.fromWshopToDto(produtoOPT.get());
            // Wraps the single match as a one-item page with total 1 and the caller's pageable.
            return new Pagina<>(
                new PageImpl<>(Collections.singletonList(prodDto), filtro.getPageable(), 1)
            );
        }
        
        return new Pagina<>(new PageImpl<>(Collections.emptyList(), filtro.getPageable(), 0));
    }

    @Override
    public ProdutoDTO gravar(ProdutoDTO produtoDTO) {
        // Saving, updating and deleting products always throw FUNCAO_INDISPONIVEL.
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de produto");
    }

    @Override
    public ProdutoDTO atualizar(Object id, ProdutoDTO produtoDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de produto");
    }

    @Override
    public void excluir(Object id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de produto");
    }

    @Override
    public List<ProdutoDTO> buscarPorCodigoPrincipal(String codigo) {
        return repository.findByCodigoPrincipal(codigo)
                .stream()
                .map(parser::fromWshopToDto)
                .toList();
    }
}
