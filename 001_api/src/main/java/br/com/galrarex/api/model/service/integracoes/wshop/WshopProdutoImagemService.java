/*
 * Reads product images from the Wshop ERP and converts them to DTOs. Single-image lookups throw
 * ProdutoException when nothing is found, the list lookup returns whatever exists, and every write
 * operation is refused.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.ProdutoException;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.dto.ProdutoImagemDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoImagemParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopProdutoImagemRepository;
import br.com.galrarex.api.model.service.interfaces.IProdutoImagemService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WshopProdutoImagemService implements IProdutoImagemService<ProdutoImagemDTO, String> {
    @Autowired
    private WshopProdutoImagemRepository repository;

    @Autowired
    private ProdutoImagemParser parser;

    @Override
    public ProdutoImagemDTO buscarPorId(String id) {
        // Looks an image up by its own id and fails with a not-found error rather than returning
        // null.
        return parser.fromWshopToDto(repository.findById(id)
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem")));
    }

    @Override
    public ProdutoImagemDTO buscarPorProdutoId(String id) {
        // Looks up the single image linked to a product detail id and uses the same not-found
        // error as the lookup by image id.
        return parser.fromWshopToDto(repository.findByProdutoIdDetalhe(id)
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem")));
    }

    @Override
    public List<ProdutoImagemDTO> buscarTodosPorIdProduto(String idProduto) {
        // Unlike the single lookup, a product with no images gives an empty list here instead of
        // an exception.
        return parser.fromWshopListToListDto(repository.findAllByProdutoIdDetalhe(idProduto));
    }

    @Override
    public ProdutoImagemDTO gravar(ProdutoImagemDTO produtoImagemDTO) {
        // Creating, updating and deleting images all throw FUNCAO_INDISPONIVEL, so this service is
        // read-only.
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de imagem");
    }

    @Override
    public ProdutoImagemDTO atualizar(String id, ProdutoImagemDTO produtoImagemDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de imagem");
    }

    @Override
    public void excluir(String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de imagem");
    }
}
