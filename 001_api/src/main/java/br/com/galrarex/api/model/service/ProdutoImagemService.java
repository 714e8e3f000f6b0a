/*
 * Reads, creates, updates and deletes product images. Each one is tied to a product of the
 * currently selected company. Every path first confirms the product through
 * ProdutoService.buscarPorId, which throws when the product is missing or belongs to another
 * company. Image bytes arrive Base64-encoded in the DTO, and ProdutoImagemParser converts between
 * entities and DTOs.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ProdutoException;
import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.ProdutoImagemDTO;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.ProdutoImagem;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoImagemParser;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.stocka.ProdutoImagemRepository;
import br.com.galrarex.api.model.service.interfaces.IProdutoImagemService;

import java.util.Base64;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProdutoImagemService implements IProdutoImagemService<ProdutoImagemDTO, String> {

    @Autowired
    private ProdutoImagemRepository repository;

    @Autowired
    private ProdutoService produtoService;

    @Autowired
    private ProdutoImagemParser parser;

    @Autowired
    private ProdutoParser produtoParser;

    /**
     * Rejects images with no product as not found. It then uses the product lookup only for its
     * exception: an image whose product is outside the selected company is refused. It returns the
     * same image it was given.
     */
    private ProdutoImagem daEmpresaSelecionada(ProdutoImagem imagem) {
        if (imagem.getProduto() == null) {
            throw new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem");
        }
        produtoService.buscarPorId(imagem.getProduto().getId());
        return imagem;
    }

    @Override
    public ProdutoImagemDTO buscarPorId(String id) {
        // Long.valueOf throws NumberFormatException for a non-numeric id before any query runs.
        return parser.toDTO(daEmpresaSelecionada(repository.findById(Long.valueOf(id))
                    .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem"))));
    }

    @Override
    public ProdutoImagemDTO buscarPorProdutoId(String idProduto) {
        // The product check runs before the image query, so a product from another company fails
        // with the product error, not the image one.
        produtoService.buscarPorId(Long.valueOf(idProduto));
        return parser.toDTO(repository.findByProdutoId(Long.valueOf(idProduto))
                    .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem")));
    }

    @Override
    public List<ProdutoImagemDTO> buscarTodosPorIdProduto(String idProduto) {
        produtoService.buscarPorId(Long.valueOf(idProduto));
        // An empty list is returned as-is when the product has no images; only a foreign or
        // missing product throws.
        return parser.toListDto(repository.findAllByProduto_Id(Long.valueOf(idProduto)));
    }

    @Override
    public ProdutoImagemDTO gravar(ProdutoImagemDTO produtoImagemDTO) {
        // The product must already exist in the selected company. The entity attached to the image
        // is rebuilt from that DTO, not loaded from the repository.
        ProdutoDTO produtoDTO = produtoService.buscarPorId(Long.valueOf(produtoImagemDTO.getIdProduto()));
        Produto produto = produtoParser.fromDto(produtoDTO);
        ProdutoImagem produtoImagem = parser.fromDTO(produtoImagemDTO);
        produtoImagem.setProduto(produto);
        return parser.toDTO(repository.save(produtoImagem));
    }

    @Override
    public ProdutoImagemDTO atualizar(String id, ProdutoImagemDTO dto) {
        dto.setId(id);
        // A missing image here raises ProdutoException, while the other lookups in this class
        // raise ValidacoesException.
        ProdutoImagem imagem = repository.findById(Long.valueOf(id)).orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem"));
        daEmpresaSelecionada(imagem);
        // The new product id is checked only when the DTO carries one.
        if (Objects.nonNull(dto.getIdProduto())) {
            produtoService.buscarPorId(dto.getIdProduto());
        }

        byte[] imagemByte = null;
        // A null image in the DTO leaves imagemByte null. A malformed Base64 string makes the
        // decoder throw IllegalArgumentException.
        if(Objects.nonNull(dto.getImagem())) {
            imagemByte = Base64.getDecoder().decode(dto.getImagem());
        }
        imagem.setDescricao(dto.getDescricao());
        imagem.setTipo(dto.getTipo());
        imagem.setTamanho(dto.getTamanho());
        imagem.setProduto(imagem.getProduto());
        imagem.setBytes(imagemByte);
        return parser.toDTO(repository.save(imagem));
    }

    @Override
    public void excluir(String id) {
        // Existence and company ownership are both checked before deletion, so a foreign image id
        // fails instead of being deleted.
        daEmpresaSelecionada(repository.findById(Long.valueOf(id))
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Imagem")));
        repository.deleteById(Long.valueOf(id));
    }
}
