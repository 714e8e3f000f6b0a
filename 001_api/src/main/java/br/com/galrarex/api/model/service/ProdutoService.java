/*
 * Manages products scoped to the company returned by ConfigUtils. Every read, update and delete
 * filters by that company id. Saves attach the Empresa entity loaded from EmpresaRepository. Code
 * searches go through the service from ProdutoCodigoServiceFactory; an unresolved EAN13 or untyped
 * search falls back to a SQLite product base and imports the match. Create, update and delete
 * publish events through EventDispatcher, and dispatch failures are logged without undoing the
 * change.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.config.aspect.ValidarEmpresaHomologada;
import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.exception.ProdutoException;
import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.filtros.ProdutoFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.sqlite.ProdutoSqlite;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.ProdutoCodigo;
import br.com.galrarex.api.model.enums.ETipoCodigo;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.factory.ProdutoCodigoServiceFactory;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoRepository;
import br.com.galrarex.api.model.service.interfaces.IProdutoCodigoService;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.model.service.sqlite.ProdutoSqliteService;
import br.com.galrarex.api.util.ConfigUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class ProdutoService implements IProdutoService<ProdutoDTO, Long, ProdutoFiltroComPaginacaoDTO> {

    @Autowired
    private ProdutoRepository repository;

    @Autowired
    private ProdutoSqliteService produtoSqliteService;

    @Autowired
    private ProdutoParser parser;

    @Autowired
    private ProdutoCodigoServiceFactory produtoCodigoFactory;

    @Autowired
    @Lazy
    private EventDispatcher eventDispatcher;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private EmpresaRepository empresaRepository;

    /**
     * Every method that calls this rejects the request with EmpresaException when no company is
     * selected.
     */
    private UUID getEmpresaId() {
        UUID id = configUtils.getIdEmpresaSelecionada();
        if (id == null) {
            throw new EmpresaException(EValidacao.CODIGO_EMPRESA_INVALIDO, "Nenhuma empresa selecionada");
        }
        return id;
    }

    /**
     * Used to attach the full Empresa entity to products before saving. A selected id with no
     * stored company fails as not found.
     */
    private Empresa getEmpresaSelecionada() {
        return empresaRepository.findById(getEmpresaId())
                .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public Pagina<ProdutoDTO> buscarTodos(ProdutoFiltroComPaginacaoDTO filtro) {
        // The repository applies the filter and paging; each entity on the page is converted to a
        // DTO.
        Page<Produto> page = repository.buscarPorFiltro(filtro);
        return new Pagina<>(page.map(parser::toDto));
    }

    @Override
    @ValidarEmpresaHomologada
    public ProdutoDTO buscarPorId(Object id) {
        // Accepts any id whose toString parses as a long, such as a Long or a numeric String. A
        // product of another company looks the same as a missing one.
        Produto produto = repository.findByIdAndEmpresaId(Long.parseLong(id.toString()), getEmpresaId())
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
        return parser.toDto(produto);
    }

    /**
     * Same company-scoped lookup as buscarPorId, but returns the entity and requires a Long.
     */
    @ValidarEmpresaHomologada
    public Produto buscarEntidadePorId(Long id) {
        return repository.findByIdAndEmpresaId(id, getEmpresaId())
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public Pagina<ProdutoDTO> buscarPorTipoECodigo(String tipo, String codigo, ProdutoFiltroComPaginacaoDTO filtro) {
        IProdutoCodigoService codigoService = produtoCodigoFactory.recuperar();
        UUID empresaId = getEmpresaId();

        // With a type, an exact match counts only when it belongs to the selected company.
        // Otherwise, any type other than EAN13 ends with an empty page, while EAN13 goes on to the
        // SQLite fallback.
        if (tipo != null && !tipo.isEmpty()) {
            Optional<ProdutoDTO> produtoOPT = codigoService.buscarProdutoPorTipoECodigo(tipo, codigo);
            if (produtoOPT.isPresent()) {
                ProdutoDTO prodDto = produtoOPT.get();
                if (prodDto.getIdEmpresa() != null && prodDto.getIdEmpresa().equals(empresaId)) {
                    // A match is returned as a one-item page with total 1, whatever page the
                    // filter asked for.
                    return new Pagina<>(new PageImpl<>(Collections.singletonList(prodDto), filtro.getPageable(), 1L));
                }
            }

            if (!ETipoCodigo.EAN13.getDescricao().equalsIgnoreCase(tipo)) {
                return new Pagina<>(new PageImpl<>(Collections.emptyList(), filtro.getPageable(), 0L));
            }
        } else {
            // Without a type, all products carrying the code are fetched, narrowed to the selected
            // company and paged in memory. If none remain, the search falls through to SQLite.
            List<ProdutoDTO> produtos = new ArrayList<>(codigoService.buscarProdutosPorCodigo(codigo));
            if (produtos != null && !produtos.isEmpty()) {
                produtos.removeIf(p -> p.getIdEmpresa() == null || !p.getIdEmpresa().equals(empresaId));
                if (!produtos.isEmpty()) {
                    // Example: 25 matches, page size 10. Offset 20 gives end min(30,25)=25, which
                    // yields five items and total 25. Offset 30 gives end 25, below start, so the
                    // page is empty.
                    int start = (int) filtro.getPageable().getOffset();
                    int end = Math.min((start + filtro.getPageable().getPageSize()), produtos.size());
                    List<ProdutoDTO> paginated = start <= end ? produtos.subList(start, end) : Collections.emptyList();
                    return new Pagina<>(new PageImpl<>(paginated, filtro.getPageable(), produtos.size()));
                }
            }
        }

        try {
            // The SQLite product is converted, saved under the selected company, and given an
            // EAN13 code holding its barcode, which is saved with it. It is then returned as a
            // one-item page, so the next search finds it in the main base.
            ProdutoSqlite produtoSqlite = produtoSqliteService.buscarPorCodigoDeBarrasEx(codigo);
            if (produtoSqlite != null) {
                Produto prodEntidade = parser.fromSqlite(produtoSqlite);
                prodEntidade.setEmpresa(getEmpresaSelecionada());
                prodEntidade.getCodigos().add(ProdutoCodigo.builder()
                        .valor(produtoSqlite.getCodigoBarras())
                        .produto(prodEntidade)
                        .tipo(ETipoCodigo.EAN13.getDescricao())
                        .build());
                Produto produto = repository.save(prodEntidade);
                return new Pagina<>(new PageImpl<>(Collections.singletonList(parser.toDto(produto)), filtro.getPageable(), 1L));
            }
        } catch (Exception e) {
            // falha na base SQLite: segue com resultado vazio
        }

        // Reached when nothing matched, when SQLite had no product, or when the fallback threw.
        return new Pagina<>(new PageImpl<>(Collections.emptyList(), filtro.getPageable(), 0L));
    }

    /**
     * Saves under the selected company, mirrors the product to SQLite, and then publishes
     * PRODUTO_CRIADO carrying the new id.
     */
    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public ProdutoDTO gravar(ProdutoDTO dto) {
        Produto prodEntidade = parser.fromDto(dto);
        // Clearing the id forces save to insert a new row, even if the DTO carried an id.
        prodEntidade.setId(null);
        prodEntidade.setEmpresa(getEmpresaSelecionada());
        Produto produto = repository.save(prodEntidade);
        // Runs after the main save inside the same transaction, so an exception from the SQLite
        // step propagates out of gravar.
        gravarProdutoSqlite(dto);
        ProdutoDTO response = parser.toDto(produto);
        // Event failures are only logged, so the saved product is still returned.
        try {
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                eventDispatcher.dispatch(EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.PRODUTO_CRIADO)
                        .dataHoraEmissao(LocalDateTime.now())
                        .payload(produto.getId())
                        .build());
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento PRODUTO_CRIADO para o produto {}: {}", produto.getId(), e.getMessage(), e);
        }
        return response;
    }

    /**
     * Only the first EAN13 code is considered, and its descricao is used as the barcode. A SQLite
     * copy is written only when no product with that barcode exists there, so existing SQLite rows
     * are never overwritten. A DTO without EAN13 codes writes nothing.
     */
    private void gravarProdutoSqlite(ProdutoDTO dto) {
        dto.getCodigos().stream()
                .filter(codigo -> codigo.getTipo().equals(ETipoCodigo.EAN13.getDescricao()))
                .findFirst()
                .ifPresent(codigo -> {
                    Optional<ProdutoSqlite> produtoSqliteOPT = produtoSqliteService.buscarPorCodigoDeBarras(codigo.getDescricao());
                    if (produtoSqliteOPT.isEmpty()) {
                        produtoSqliteService.salvarOuAtualizar(parser.toSqlite(dto));
                    }
                });
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public ProdutoDTO atualizar(Object id, ProdutoDTO dto) {
        // The id must be a Long here, unlike buscarPorId. The existence check scoped to the
        // company stops an update from overwriting another company's product.
        if (!repository.existsByIdAndEmpresaId((Long) id, getEmpresaId())) {
            throw new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto");
        }
        // The path id replaces any id in the body, so the save targets the checked product. It goes
        // in as text: ProdutoParser.fromDto reads a String or an Integer id and drops a Long.
        dto.setId(id.toString());
        Produto prodEntidade = parser.fromDto(dto);
        // The company is set from the selection, not from the DTO, so an update cannot move a
        // product to another company; the registration date is kept from the stored row.
        prodEntidade.setEmpresa(getEmpresaSelecionada());
        prodEntidade.setDataRegistro(repository.findById((Long) id).orElseThrow().getDataRegistro());
        Produto produto = repository.save(prodEntidade);
        ProdutoDTO response = parser.toDto(produto);
        try {
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                eventDispatcher.dispatch(EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.PRODUTO_ATUALIZADO)
                        .dataHoraEmissao(LocalDateTime.now())
                        .payload(produto.getId())
                        .build());
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento PRODUTO_ATUALIZADO para o produto {}: {}", produto.getId(), e.getMessage(), e);
        }
        return response;
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public void excluir(Object id) {
        Produto produto = repository.findByIdAndEmpresaId(Long.parseLong(id.toString()), getEmpresaId())
                .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
        // The removal event is dispatched before the delete, and its id is read from the loaded
        // product. A dispatch failure is logged and the delete still runs.
        try {
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                eventDispatcher.dispatch(EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.PRODUTO_REMOVIDO)
                        .dataHoraEmissao(LocalDateTime.now())
                        .payload(produto.getId())
                        .build());
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento PRODUTO_REMOVIDO para o produto {}: {}", produto.getId(), e.getMessage(), e);
        }
        repository.delete(produto);
    }

}
