/*
 * Serves product barcodes and code-based product lookups from the Wshop ERP. Repository entities
 * are converted to DTOs through the shared parsers, and writing codes is refused.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.dto.ProdutoCodigoDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDetalheProduto;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoCodigoParser;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopProdutoCodigoRepository;
import br.com.galrarex.api.model.service.interfaces.IProdutoCodigoService;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WshopProdutoCodigoService implements IProdutoCodigoService<ProdutoCodigoDTO, String> {

    @Autowired
    private WshopProdutoCodigoRepository repository;

    @Autowired
    private ProdutoCodigoParser parser;

    @Autowired
    private ProdutoParser produtoParser;

    @Override
    public List<ProdutoCodigoDTO> buscarTodosPorProdutoID(String idDetalhe) {
        // Lists every code stored for one product detail id, converted in one step by the list
        // parser.
        return parser.fromListWshop(repository.findAllByProdutoIdDetalhe(idDetalhe));
    }

    @Override
    public Optional<ProdutoDTO> buscarProdutoPorTipoECodigo(String tipo, String codigo) {
        // Both the code and the type must match. The result is empty when no product has them, and
        // nothing is thrown.
        Optional<WshopDetalheProduto> produtoOPT = repository.buscarProdutoPorCodigoETipo(codigo, tipo);
        return produtoOPT.map(produto -> produtoParser.fromWshopToDto(produto));
    }

    @Override
    public List<ProdutoDTO> buscarProdutosPorCodigo(String codigo) {
        // One code can match several products, so every match is converted and returned. A code
        // with no matches gives an empty list.
        List<WshopDetalheProduto> produtos = repository.buscarProdutoPorCodigo(codigo);
        // converter para ProdutoDTO
        return produtos.stream()
                .map(produto -> produtoParser.fromWshopToDto(produto))
                .toList();
    }

    @Override
    public ProdutoCodigoDTO gravar(ProdutoCodigoDTO codigo) {
        // Always throws, because this integration only reads codes from the ERP.
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de código");
    }
}
