/*
 * Reads products from Bimer for the product service contract: a full listing, and lookups by id,
 * by main code and by code type and value. Writes throw FUNCAO_INDISPONIVEL. Every query takes the
 * same path: URL from ConfigUtils, a fresh client from BimerClientBuilder, a non-empty check by
 * BimerValidacaoService, conversion by ProdutoParser, and a catch that reruns the call when
 * tratarExUnauthorized returns true. Sorting, department filtering and paging are done here in
 * memory on the converted list.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerBaseDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoDTO;
import br.com.galrarex.api.model.dto.requests.filtros.ProdutoFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.service.interfaces.IAlterdataConsulta;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;
import br.com.galrarex.api.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;

@Service
public class BimerProdutoService implements IProdutoService<ProdutoDTO, String, ProdutoFiltroComPaginacaoDTO>, IAlterdataConsulta {

    @Autowired
    private BimerClientBuilder client;

    @Autowired
    private ProdutoParser parser;

    @Autowired
    private ConfigUtils configUtils;

    @Override
    public Pagina<ProdutoDTO> buscarTodos(ProdutoFiltroComPaginacaoDTO filtro) {
        try {
            final String URI = configUtils.getBimerURL();
            // An empty or missing search text is replaced by "%" before the request. A non-empty
            // text is sent as given.
            final String BUSCA = StringUtils.notEmpty(filtro.getBusca()) ? filtro.getBusca() : "%";
            BimerBaseDTO<BimerProdutoDTO> retorno = client.criar(URI).buscarProdutos(BUSCA, true);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Produtos");
            List<ProdutoDTO> produtos = parser.fromListBimerToListDto(retorno.getListaObjetos());

            // Sorting runs only when a sort field is given. Any field other than "codigoPrincipal"
            // (compared ignoring case) sorts by descricao. An ordem of "0" reverses the
            // comparator; any other value keeps ascending order.
            if (StringUtils.notEmpty(filtro.getCampoOrdenacao())) {
                Comparator<ProdutoDTO> comparing = Comparator.comparing(ProdutoDTO::getDescricao);
                if (filtro.getCampoOrdenacao().equalsIgnoreCase("codigoPrincipal")) {
                    comparing = Comparator.comparing(ProdutoDTO::getCodigoPrincipal);
                }
                if (filtro.getOrdem().equals("0")) {
                    comparing = comparing.reversed();
                }

                produtos.sort(comparing);
            }
            // With filter ids [3, 7], a product whose departments have ids 5 and 7 is kept, and
            // one with only 5 is removed. A product with no departments is always removed. This
            // filter runs after sorting, so the sorted order survives.
            if (!filtro.getIdsDepartamento().isEmpty()) {
                // Mantém apenas produtos que pertencem a algum dos departamentos filtrados
                produtos.removeIf(p -> filtro.getIdsDepartamento()
                        .stream().noneMatch(idDept -> p.getDepartamentos()
                                .stream().anyMatch(pDept -> pDept.getId().equals(idDept))));
            }

            // The page holds a slice of the filtered list cut by the pageable's offset and size,
            // and its total is the list size. So 40 products with a page size of 10 come back as
            // 10 items with a total of 40.
            int start = (int) filtro.getPageable().getOffset();
            int end = Math.min((start + filtro.getPageable().getPageSize()), produtos.size());
            List<ProdutoDTO> paginated = start <= end ? produtos.subList(start, end) : Collections.emptyList();
            return new Pagina<>(new PageImpl<>(paginated, filtro.getPageable(), produtos.size()));
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarTodos(filtro);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public ProdutoDTO buscarPorId(Object id) {
        try {
            final String URI = configUtils.getBimerURL();
            // Because id is an Object, its toString() is what Bimer receives.
            BimerBaseDTO<BimerProdutoDTO> retorno = client.criar(URI).buscarProdutoPorId(id.toString());

            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Produto");

            return parser.fromBimerToDto(retorno.getListaObjetos().get(0));
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorId(id);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public List<ProdutoDTO> buscarPorCodigoPrincipal(String codigo) {
        try {
            final String URI = configUtils.getBimerURL();
            BimerBaseDTO<BimerProdutoDTO> retorno = client.criar(URI).buscarProdutoPorCodigoPrincipal(codigo);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Produto");
            // All matches come back as a list. The validation above turns zero matches into a
            // ValidacoesException rather than an empty list.
            return parser.fromListBimerToListDto(retorno.getListaObjetos());
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorCodigoPrincipal(codigo);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public Pagina<ProdutoDTO> buscarPorTipoECodigo(String tipo, String codigo, ProdutoFiltroComPaginacaoDTO filtro) {
        try {
            final String URI = configUtils.getBimerURL();
            // The search text in filtro is not used here. The same "%" listing that buscarTodos
            // sends for an empty search is fetched on every call and matched in memory.
            BimerBaseDTO<BimerProdutoDTO> retorno = client.criar(URI).buscarProdutos("%", true);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Produtos");
            List<ProdutoDTO> produtos = parser.fromListBimerToListDto(retorno.getListaObjetos());

            // With a type, only the first product holding a code of that tipo whose descricao
            // equals codigo is returned. It comes in a page of one with total 1; with no match,
            // the result is an empty page with total 0.
            if (tipo != null && !tipo.isEmpty()) {
                Optional<ProdutoDTO> opt = produtos.stream()
                        .filter(p -> p.getCodigos().stream().anyMatch(c -> c.getTipo().equals(tipo) && c.getDescricao().equals(codigo)))
                        .findFirst();
                return opt.map(produtoDTO -> new Pagina<ProdutoDTO>(new PageImpl<>(Collections.singletonList(produtoDTO), filtro.getPageable(), 1)))
                        .orElseGet(() -> new Pagina<ProdutoDTO>(new PageImpl<>(Collections.emptyList(), filtro.getPageable(), 0)));
            } else {
                // Without a type, a code whose descricao equals codigo matches whatever its tipo,
                // and every matching product is kept.
                List<ProdutoDTO> filtrados = produtos.stream()
                        .filter(p -> p.getCodigos().stream().anyMatch(c -> c.getDescricao().equals(codigo)))
                        .toList();
                if (filtrados.isEmpty()) {
                    return new Pagina<>(new PageImpl<>(Collections.emptyList(), filtro.getPageable(), 0));
                } else {
                    // Paging is done by hand over the matches. Offset 20, page size 10 and 25
                    // matches give start 20 and end 25, so five items with total 25. Offset 30
                    // gives start 30 and end 25; since start exceeds end, the content is empty
                    // while the total stays 25.
                    int start = (int) filtro.getPageable().getOffset();
                    int end = Math.min((start + filtro.getPageable().getPageSize()), filtrados.size());
                    List<ProdutoDTO> paginated = start <= end ? filtrados.subList(start, end) : Collections.emptyList();
                    return new Pagina<>(new PageImpl<>(paginated, filtro.getPageable(), filtrados.size()));
                }
            }
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorTipoECodigo(tipo, codigo, filtro);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public ProdutoDTO gravar(ProdutoDTO produtoDTO) {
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

}
