/*
 * Spring service that gives CRUD access to Concorrente records through the ICrudBase contract.
 * Every call goes through ConcorrenteRepository for storage and ConcorrenteParser to turn request
 * DTOs into entities and entities into response DTOs. A lookup by an id that is not stored throws
 * ConcorrenteException with RECURSO_NAO_ENCONTRADO and the label "Concorrente", and one of a
 * product that is not on the competitor's list the same with the label "Produto".
 */
package br.com.galrarex.api.model.service.outros;

import br.com.galrarex.api.exception.ConcorrenteException;
import br.com.galrarex.api.model.dto.requests.ConcorrenteProdutoRequestDTO;
import br.com.galrarex.api.model.dto.requests.ConcorrenteRequestDTO;
import br.com.galrarex.api.model.dto.response.ConcorrenteProdutoResponseDTO;
import br.com.galrarex.api.model.dto.response.ConcorrenteResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Concorrente;
import br.com.galrarex.api.model.entity.stocka.ConcorrenteProduto;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ConcorrenteParser;
import br.com.galrarex.api.model.repository.stocka.ConcorrenteRepository;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopProdutoService;
import br.com.galrarex.api.model.service.interfaces.ICrudBase;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConcorrenteService implements ICrudBase<Concorrente, ConcorrenteRequestDTO, ConcorrenteResponseDTO, Long> {

    @Autowired
    private ConcorrenteRepository repository;
    @Autowired
    private ConcorrenteParser parser;
    @Autowired
    private WshopProdutoService wshopProdutoService;
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<ConcorrenteResponseDTO> buscarTodos() {
        // Loads every stored row in one query with no paging, so the result grows with the table.
        return parser.toListDtoResponse(repository.findAll());
    }

    @Transactional
    public List<ConcorrenteProdutoResponseDTO> buscarTodosProdutosPorId(Long id) {
        return buscarEntidadePorId(id).getProdutos().stream().map(parser::toItemDtoResponse).collect(Collectors.toList());
    }

    @Override
    public ConcorrenteResponseDTO buscarPorId(Long id) {
        Concorrente concorrente = buscarEntidadePorId(id);
        return parser.toDtoResponse(concorrente);
    }

    @Override
    public ConcorrenteResponseDTO salvar(ConcorrenteRequestDTO dto) {
        // The saved entity returned by the repository is what gets converted, so the response
        // reflects the stored state, including any generated id.
        return parser.toDtoResponse(repository.save(parser.fromDtoRequest(dto)));
    }

    @Override
    public List<ConcorrenteResponseDTO> salvarTodos(List<ConcorrenteRequestDTO> dto) {
        // Each request is saved separately through salvar, in input order, so results line up with
        // the input; an empty list gives an empty list.
        return dto.stream().map(this::salvar).collect(Collectors.toList());
    }

    @Override
    public ConcorrenteResponseDTO atualizar(Long id, ConcorrenteRequestDTO dto) {
        // The path id overrides any id in the request body before the DTO is converted and saved.
        dto.setId(id);
        // Existence check only: the loaded entity is discarded, but a missing id throws before
        // anything is saved.
        buscarEntidadePorId(id);
        return parser.toDtoResponse(repository.save(parser.fromDtoRequest(dto)));
    }

    @Transactional
    public ConcorrenteResponseDTO atualizarProduto(Long id, ConcorrenteProdutoRequestDTO dto) {
        // dto.id is the product's id, as in the list of adicionarProduto; the loaded row is written
        // at commit.
        Concorrente concorrente = buscarEntidadePorId(id);
        buscarProduto(concorrente, dto.getId()).setPrecoVenda(dto.getPrecoVenda());
        return parser.toDtoResponse(concorrente);
    }

    @Transactional
    public void removerProduto(Long id, Long idProduto) {
        Concorrente concorrente = buscarEntidadePorId(id);
        ConcorrenteProduto produto = buscarProduto(concorrente, idProduto);
        concorrente.getProdutos().remove(produto);
        entityManager.remove(produto);
    }

    private Concorrente buscarEntidadePorId(Long id) {
        return repository.findById(id).orElseThrow(() -> new ConcorrenteException(EValidacao.RECURSO_NAO_ENCONTRADO, "Concorrente"));
    }

    /**
     * The competitor's row for one product (by the product's id); none gives RECURSO_NAO_ENCONTRADO.
     */
    private ConcorrenteProduto buscarProduto(Concorrente concorrente, Long idProduto) {
        return concorrente.getProdutos().stream().filter(p -> p.getProduto().getId().equals(idProduto)).findFirst()
                .orElseThrow(() -> new ConcorrenteException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
    }

    @Override
    public void excluir(Long id) {
        // Loading first makes a missing id raise ConcorrenteException rather than reaching delete.
        Concorrente concorrente = buscarEntidadePorId(id);
        repository.delete(concorrente);
    }
}
