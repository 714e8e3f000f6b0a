/*
 * Exposes product-code lookups and writes by delegating each query to ProdutoCodigoRepository. It
 * converts code entities with ProdutoCodigoParser and product entities with ProdutoParser. The
 * service only maps results and holds no state of its own.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.dto.ProdutoCodigoDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.parser.ProdutoCodigoParser;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.stocka.ProdutoCodigoRepository;
import br.com.galrarex.api.model.service.interfaces.IProdutoCodigoService;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class ProdutoCodigoService implements IProdutoCodigoService<ProdutoCodigoDTO, Long> {

    @Autowired
    private ProdutoCodigoRepository repository;

    @Autowired
    private ProdutoCodigoParser parser;

    @Autowired
    @Lazy
    private ProdutoParser produtoParser;

    @Override
    public List<ProdutoCodigoDTO> buscarTodosPorProdutoID(Long idProduto) {
        return parser.toListCodigosDto(repository.findAllByProdutoId(idProduto));
    }

    @Override
    public Optional<ProdutoDTO> buscarProdutoPorTipoECodigo( String tipo, String codigo) {
        // The repository takes the code first and the type second, the reverse of this method's
        // parameters.
        Optional<Produto> produtoOPT = repository.buscarProdutoPorCodigoETipo(codigo, tipo);
        // An empty Optional stays empty, so no ProdutoParser call happens when no product matches.
        return produtoOPT.map(produto -> produtoParser.toDto(produto));
    }

    @Override
    public List<ProdutoDTO> buscarProdutosPorCodigo(String codigo) {
        List<Produto> produtos = repository.buscarProdutoPorCodigo(codigo);
        return produtos.stream().map(produto -> produtoParser.toDto(produto)).toList();
    }

    public Long obterProxNumChamada() {
        // Returns one past the value the repository reports. For example, a stored 41 yields 42.
        return repository.obterProxNumChamada() + 1L;
    }

    @Override
    public ProdutoCodigoDTO gravar(ProdutoCodigoDTO codigo) {
        // Converts the DTO to an entity, saves it, and converts the saved result to a DTO again.
        return parser.toDTO(repository.save(parser.fromDTO(codigo)));
    }

}
