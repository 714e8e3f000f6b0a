/*
 * Manages inventories for the company selected in ConfigUtils, along with their counts (Contagem),
 * subcounts (Subcontagem) and counted items, and persists them through Spring Data repositories
 * inside transactional methods. Almost every entry point first resolves the inventory through
 * buscarInventarioPorId, which ties the id to the selected company. It then resolves a count by
 * inventory and a subcount by count, so child records belonging to another inventory are reported
 * as not found. Item writes go through checarDuplicidadeItemEndereco, which rejects a product
 * already counted at the same address and cycle, and through aplicarPerdas, which derives the lost
 * quantity. Finalization closes open WMS counts, hands the items to an integration in integrated
 * mode and then marks the inventory finished; creating, starting and finishing an inventory emit
 * events whose failures are only logged.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.config.aspect.ValidarEmpresaHomologada;
import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.exception.OcorrenciasIntegracaoInventarioException;
import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.PerdaItemDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.ContagemRequestDTO;
import br.com.galrarex.api.model.dto.requests.InventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.ItemInventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.ItensInventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.SubcontagemRequestDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoRequestDTO;
import br.com.galrarex.api.model.dto.requests.filtros.InventarioFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.dto.response.ContagemResponseDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemInventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemNaoAdicionadoDTO;
import br.com.galrarex.api.model.dto.response.SubcontagemResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Contagem;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.entity.stocka.Subcontagem;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.factory.EmpresaServiceFactory;
import br.com.galrarex.api.model.factory.InventarioFactory;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.parser.DepartamentoParser;
import br.com.galrarex.api.model.parser.EmpresaParser;
import br.com.galrarex.api.model.parser.InventarioParser;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.stocka.ContagemRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.InventarioRepository;
import br.com.galrarex.api.model.repository.stocka.ItemInventarioRepository;
import br.com.galrarex.api.model.repository.stocka.SubcontagemRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.model.service.interfaces.IInventarioService;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.model.service.interfaces.IValidacaoInventario;
import br.com.galrarex.api.model.service.interfaces.IntegracaoInventario;
import br.com.galrarex.api.util.ConfigUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implements the inventory service contract with String ids, which are parsed with Long.valueOf,
 * so a non-numeric id raises NumberFormatException. It also implements the item-validation
 * contract whose validarFinalizacao is called by finalizar. It holds no mutable state besides
 * injected collaborators, so the per-request context (selected company, WMS flag, work mode) is
 * read from ConfigUtils at call time.
 */
@Slf4j
@Service
public class InventarioService
        implements IInventarioService<InventarioRequestDTO, String, InventarioFiltroComPaginacaoDTO>,
                IValidacaoInventario<ItemInventarioRequestDTO> {

    /**
     * Inventory repository. The lookups used here pair the inventory id with the selected company
     * id, which keeps one company from reading or deleting another company's inventories.
     */
    @Autowired
    private InventarioRepository repository;

    /**
     * Injected through a lazy proxy, so the dispatcher bean is resolved on first dispatch rather
     * than when this service is built. It is only used after the main save of a method has run.
     */
    @Autowired
    @Lazy
    private EventDispatcher eventDispatcher;

    @Autowired
    private ItemInventarioRepository itemInventarioRepository;

    @Autowired
    private ContagemRepository contagemRepository;

    @Autowired
    private SubcontagemRepository subcontagemRepository;

    @Autowired
    private EmpresaRepository empresaRepository;

    @Autowired
    private UsuarioRepository usuarioRepository;

    /**
     * Asked for an IProdutoService on each operation. That service looks up products by id, both
     * to confirm new items and to fetch descriptions for rejected ones.
     */
    @Autowired
    private ProdutoServiceFactory produtoServiceFactory;

    @Autowired
    private ExportacaoService exportacaoService;

    @Autowired
    private InventarioParser parser;

    @Autowired
    private ProdutoParser produtoParser;

    @Autowired
    private DepartamentoParser departamentoParser;

    /**
     * Source of the selected company id, the WMS advanced-inventory flag and the work mode. Every
     * method reads these values when it runs instead of caching them.
     */
    @Autowired
    private ConfigUtils configUtils;

    /**
     * Builds the IntegracaoInventario that integrar drives when the work mode is INTEGRADO.
     */
    @Autowired
    private InventarioFactory inventarioFactory;

    @Autowired
    private EmpresaServiceFactory empresaFactory;

    @Autowired
    private EmpresaParser empresaParser;

    /**
     * Used only by aplicarPerdas, to write the loss list as JSON and to read that JSON back when
     * summing quantities.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Sets perdasJson and qtdePerdida on the item from the first available source: the DTO's loss
     * list, then the DTO's raw loss JSON, then neither. For a list with quantities 2, null and 3
     * the total is 5, because null counts as zero. An explicit qtdePerdida of 4 wins over that
     * total because it is positive, while an explicit 0 does not. The item is changed in place, so
     * this must run before the item is saved.
     */
    private void aplicarPerdas(ItemInventario item, ItemInventarioRequestDTO itemDTO) {
        if (itemDTO.getPerdas() != null && !itemDTO.getPerdas().isEmpty()) {
            // Usa a lista de perdas do DTO para serializar o JSON e calcular qtdePerdida
            try {
                // A serialization failure is only logged. The item then keeps whatever perdasJson
                // it already had, and qtdePerdida is still computed below.
                item.setPerdasJson(objectMapper.writeValueAsString(itemDTO.getPerdas()));
            } catch (Exception e) {
                log.warn("Erro ao serializar perdas: {}", e.getMessage());
            }

            BigDecimal totalPerdas = itemDTO.getPerdas().stream()
                    .map(p -> p.getQuantidade() != null ? p.getQuantidade() : BigDecimal.ZERO)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            // Only a strictly positive explicit value overrides the summed list; zero or null
            // falls back to the total.
            if (itemDTO.getQtdePerdida() != null && itemDTO.getQtdePerdida().compareTo(BigDecimal.ZERO) > 0) {
                item.setQtdePerdida(itemDTO.getQtdePerdida());
            } else {
                item.setQtdePerdida(totalPerdas);
            }
        } else if (itemDTO.getPerdasJson() != null && !itemDTO.getPerdasJson().isBlank()) {
            // Usa o JSON de perdas recebido
            item.setPerdasJson(itemDTO.getPerdasJson());

            // In the raw-JSON branch any non-null explicit value, zero included, is taken as
            // given, unlike the list branch.
            if (itemDTO.getQtdePerdida() != null) {
                item.setQtdePerdida(itemDTO.getQtdePerdida());
            } else {
                // Sem qtdePerdida: soma as quantidades do JSON; se não for possível ler, usa zero
                try {
                    // Parses the JSON as a list of PerdaItemDTO and sums the quantities with null
                    // counted as zero. Malformed JSON yields a loss of zero instead of failing the
                    // request.
                    List<PerdaItemDTO> list = objectMapper.readValue(itemDTO.getPerdasJson(),
                            new TypeReference<List<PerdaItemDTO>>() {
                            });
                    BigDecimal total = list.stream()
                            .map(p -> p.getQuantidade() != null ? p.getQuantidade() : BigDecimal.ZERO)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    item.setQtdePerdida(total);
                } catch (Exception ignored) {
                    item.setQtdePerdida(BigDecimal.ZERO);
                }
            }
        } else {
            // Nenhuma das duas fontes
            item.setQtdePerdida(itemDTO.getQtdePerdida() != null ? itemDTO.getQtdePerdida() : BigDecimal.ZERO);
            if (item.getQtdePerdida().compareTo(BigDecimal.ZERO) == 0 && item.getPerdasJson() == null) {
                item.setPerdasJson(null);
            }
        }
    }

    /**
     * Fails with CODIGO_EMPRESA_INVALIDO when no company is selected. Every company-scoped query
     * in this class therefore aborts before touching the database in that case.
     */
    private UUID getEmpresaId() {
        var id = configUtils.getIdEmpresaSelecionada();
        if (id == null) {
            throw new EmpresaException(EValidacao.CODIGO_EMPRESA_INVALIDO, "Nenhuma empresa selecionada");
        }
        return id;
    }

    /**
     * Loads the full Empresa row for the selected id and raises RECURSO_NAO_ENCONTRADO when it is
     * missing. It is called again wherever an entity needs the company reference.
     */
    private Empresa getEmpresaSelecionada() {
        return empresaRepository.findById(getEmpresaId())
                .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));
    }

    @Override
    @Transactional(readOnly = true)
    public List<InventarioResponseDTO> buscarTodos() {
        // Unpaged listing, restricted to the selected company through the repository query.
        return parser.toListDtoResponse(repository.findAllByEmpresaId(getEmpresaId()));
    }

    @Override
    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public Pagina<InventarioResponseDTO> buscarTodos(InventarioFiltroComPaginacaoDTO filtro) {
        // The filter object goes straight to the repository query. Each entity in the resulting
        // page is mapped by the parser, and the mapped page is wrapped in Pagina.
        Page<Inventario> page = repository.buscarPorFiltro(filtro);
        return new Pagina<>(page.map(parser::toDtoResponse));
    }

    @Override
    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public List<ItemInventarioResponseDTO> buscarTodosItensPorId(String id) {
        Inventario inventario = buscarInventarioPorId(id);
        // The inventory's full item list is fetched once and passed to the parser with every item,
        // so the mapping can consult sibling items without issuing another query per item.
        List<ItemInventario> todosItens = itemInventarioRepository.findAllByInventario(inventario);
        return todosItens.stream()
                .map(item -> parser.toItemDtoResponse(item, todosItens))
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public InventarioResponseDTO buscarPorId(String id) {
        Inventario inventario = buscarInventarioPorId(id);
        return parser.toDtoResponse(inventario);
    }

    /**
     * Finds one item by inventory id and product id and throws RECURSO_NAO_ENCONTRADO when no row
     * matches. The company is not checked here; callers in this class first resolve the inventory
     * through buscarInventarioPorId and then pass its id.
     */
    public ItemInventario buscarItemPorIdInventarioEIdProduto(String idInventario, String idProduto) {
        return itemInventarioRepository
                .findByInventarioIdAndIdProduto(Long.valueOf(idInventario), idProduto)
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Item inventário"));
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public InventarioResponseDTO gravar(InventarioRequestDTO dto) {
        // Creates an inventory. It maps the request, gives it a random idRetaguarda when the
        // request has none, binds it to the selected company (codigoEmpresa comes from the
        // company's codigoExterno) and saves it. It then optionally creates counts and subcounts
        // and finally emits INVENTARIO_CRIADO.
        Inventario entidade = parser.fromDtoRequest(dto);
        // Clearing the id forces save to insert a new row, even if the DTO carried an id.
        entidade.setId(null);
        if (entidade.getIdRetaguarda() == null) {
            entidade.setIdRetaguarda(UUID.randomUUID());
        }
        var empresaSelecionada = getEmpresaSelecionada();
        entidade.setCodigoEmpresa(empresaSelecionada.getCodigoExterno());
        entidade.setEmpresa(empresaSelecionada);
        Inventario inventarioSalvo = repository.save(entidade);

        // Counts are built when the request carries some or when WMS advanced inventory is
        // enabled. With neither, this method attaches no counts to the inventory.
        if (configUtils.isInventarioAvancadoWMS() || (dto.getContagens() != null && !dto.getContagens().isEmpty())) {
            List<Contagem> contagensSalvas = new ArrayList<>();
            if (dto.getContagens() != null && !dto.getContagens().isEmpty()) {
                // cicloSeq advances only when a count arrives without a cycle. Counts sent with
                // cycles null, 5 and null therefore get cycles 1, 5 and 2. Explicit cycles are not
                // checked against the generated ones.
                int cicloSeq = 1;
                for (ContagemRequestDTO cDto : dto.getContagens()) {
                    int ciclo = cDto.getCiclo() != null ? cDto.getCiclo() : cicloSeq++;
                    String descricao = cDto.getDescricao();
                    if (descricao == null || descricao.isBlank()) {
                        // The default description follows the resolved cycle, for example
                        // "Contagem 2".
                        descricao = "Contagem " + ciclo;
                    }

                    // A missing status defaults to EM_EXECUCAO, a missing start to the current
                    // time, and a missing creator to the inventory's user.
                    Contagem contagem = Contagem.builder()
                            .inventario(inventarioSalvo)
                            .descricao(descricao)
                            .ciclo(ciclo)
                            .situacao(cDto.getSituacao() != null ? cDto.getSituacao() : ESituacaoInventario.EM_EXECUCAO)
                            .dataInicio(cDto.getDataInicio() != null ? cDto.getDataInicio() : java.time.LocalDateTime.now())
                            .idUsuarioCriacao(cDto.getIdUsuarioCriacao() != null ? cDto.getIdUsuarioCriacao()
                                    : inventarioSalvo.getIdUsuario())
                            .build();
                    // The count is saved before its subcounts, because each subcount references
                    // the persisted count.
                    Contagem cSalva = contagemRepository.save(contagem);

                    if (cDto.getSubcontagens() != null && !cDto.getSubcontagens().isEmpty()) {
                        List<Subcontagem> subSalvas = new ArrayList<>();
                        for (SubcontagemRequestDTO sDto : cDto.getSubcontagens()) {
                            Subcontagem sub = Subcontagem.builder()
                                    .contagem(cSalva)
                                    .idUsuario(sDto.getIdUsuario() != null ? sDto.getIdUsuario() : inventarioSalvo.getIdUsuario())
                                    .endereco(sDto.getEndereco())
                                    .situacao(sDto.getSituacao() != null ? sDto.getSituacao() : ESituacaoInventario.EM_EXECUCAO)
                                    .dataInicio(sDto.getDataInicio() != null ? sDto.getDataInicio() : java.time.LocalDateTime.now())
                                    .build();
                            subSalvas.add(subcontagemRepository.save(sub));
                        }
                        // The saved subcounts are attached to the in-memory count, so the response
                        // built below includes them without reloading from the database.
                        cSalva.setSubcontagens(subSalvas);
                    }
                    contagensSalvas.add(cSalva);
                }
            } else if (configUtils.isInventarioAvancadoWMS()) {
                Contagem contagem = Contagem.builder()
                        .inventario(inventarioSalvo)
                        .descricao("Contagem 1")
                        .ciclo(1)
                        .situacao(ESituacaoInventario.EM_EXECUCAO)
                        .dataInicio(java.time.LocalDateTime.now())
                        .idUsuarioCriacao(inventarioSalvo.getIdUsuario())
                        .build();
                contagensSalvas.add(contagemRepository.save(contagem));
            }
            // The saved counts are attached for the same reason: the parser maps inventarioSalvo
            // as it is held in memory, not a reloaded entity.
            inventarioSalvo.setContagens(contagensSalvas);
        }
        
        // The response is built before dispatching, and the event payload is its id.
        InventarioResponseDTO response = parser.toDtoResponse(inventarioSalvo);
        
        try {
            // The company id is read again, and the event is skipped when it is null. Any
            // exception from dispatching is logged and swallowed, so creation still returns the
            // response.
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                eventDispatcher.dispatch(EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.INVENTARIO_CRIADO)
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(response.getId())
                        .build());
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento INVENTARIO_CRIADO para o inventário {}: {}", response.getId(), e.getMessage(), e);
        }
        
        return response;
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public InventarioResponseDTO atualizar(String id, InventarioRequestDTO dto) {
        // First confirms that the inventory exists in the selected company. It then saves a new
        // entity built from the request with the path id forced onto it, so the stored row takes
        // the state the parser produces from the request rather than keeping unsent fields; only
        // the registration date, which the request never carries, is kept from the stored row.
        Inventario inventarioExistente = buscarInventarioPorId(id);
        dto.setId(Long.valueOf(id));
        Inventario entidade = parser.fromDtoRequest(dto);
        // idRetaguarda is chosen in this order: the request's value, then the stored one, then a
        // new random UUID. An update that omits it therefore keeps the existing identifier.
        if (entidade.getIdRetaguarda() == null && inventarioExistente != null && inventarioExistente.getIdRetaguarda() != null) {
            entidade.setIdRetaguarda(inventarioExistente.getIdRetaguarda());
        }
        if (entidade.getIdRetaguarda() == null) {
            entidade.setIdRetaguarda(UUID.randomUUID());
        }
        entidade.setEmpresa(getEmpresaSelecionada());
        entidade.setDataRegistro(inventarioExistente.getDataRegistro());
        // The request carries no counts; keeping the loaded ones stops orphan removal from deleting them with their items.
        entidade.setContagens(inventarioExistente.getContagens());
        return parser.toDtoResponse(repository.save(entidade));
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public InventarioResponseDTO atualizarSituacao(String id, InventarioRequestDTO dto) {
        Inventario inventario = buscarInventarioPorId(id);
        // Only the status is copied from the request; every other stored field is kept as loaded.
        inventario.setSituacao(dto.getSituacao());
        InventarioResponseDTO response = parser.toDtoResponse(repository.save(inventario));
        
        try {
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                // Maps the new status to an event: EM_EXECUCAO gives INVENTARIO_INICIADO,
                // FINALIZADO gives INVENTARIO_FINALIZADO, and any other status sends nothing. The
                // payload is the path id, and dispatch failures are logged, not rethrown.
                ETipoEvento tipoEvento = null;
                if (dto.getSituacao() == ESituacaoInventario.EM_EXECUCAO) {
                    tipoEvento = ETipoEvento.INVENTARIO_INICIADO;
                } else if (dto.getSituacao() == ESituacaoInventario.FINALIZADO) {
                    tipoEvento = ETipoEvento.INVENTARIO_FINALIZADO;
                }
                if (tipoEvento != null) {
                    eventDispatcher.dispatch(EventMessage.builder()
                            .eventId(UUID.randomUUID())
                            .empresaId(empresaId)
                            .tipoEvento(tipoEvento)
                            .dataHoraEmissao(java.time.LocalDateTime.now())
                            .payload(id)
                            .build());
                }
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento de situacao para o inventário {}: {}", id, e.getMessage(), e);
        }
        
        return response;
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public InventarioResponseDTO atualizarDepartamentos(String id, InventarioRequestDTO inventarioRequestDTO) {
        // An empty department list is rejected before the inventory is even looked up.
        if (inventarioRequestDTO.getDepartamentos().isEmpty()) {
            throw new InventarioException("");
        }
        Inventario inventario = buscarInventarioPorId(id);
        // The existing collection is cleared and refilled rather than replaced, so the entity
        // keeps the same collection instance.
        inventario.getDepartamentos().clear();
        inventario.getDepartamentos().addAll(departamentoParser.fromListDto(inventarioRequestDTO.getDepartamentos()));
        return parser.toDtoResponse(repository.save(inventario));
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public void excluir(String id) {
        // Existence is checked together with the company, so an id owned by another company is
        // reported as not found instead of being deleted.
        if (!repository.existsByIdAndEmpresaId(Long.valueOf(id), getEmpresaId())) {
            throw new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Inventário");
        }
        repository.deleteById(Long.valueOf(id));
    }

    @Override
    @Transactional(noRollbackFor = OcorrenciasIntegracaoInventarioException.class)
    @ValidarEmpresaHomologada
    public InventarioResponseDTO finalizar(String id, ItensInventarioRequestDTO itensDTO) {
        // Finalization runs in this order: load the inventory and take a DTO snapshot of it,
        // validate, reconcile submitted items with stored ones, close open WMS counts, run the
        // integration, and only then mark the inventory FINALIZADO and emit the event. The
        // snapshot handed to the integration is the one taken here, before any item changes.
        Inventario inventario = buscarInventarioPorId(id);
        InventarioResponseDTO inventarioResponse = parser.toDtoResponse(inventario);
        Empresa empresa = getEmpresaSelecionada();
        // codigoEmpresa is filled from the company's codigo only when the inventory has none.
        if (inventario.getCodigoEmpresa() == null) {
            inventario.setCodigoEmpresa(empresa != null ? empresa.getCodigo() : null);
        }
        List<ItemInventario> itensEntidade = itemInventarioRepository.findAllByInventario(inventario);
        List<ItemInventario> itensAtualizados = new ArrayList<>();

        // The validation counts the submitted items when any are sent, otherwise the stored items.
        // For example, 3 submitted items against 10 stored ones gives 3.
        int totalItensParaValidar = (itensDTO != null && itensDTO.getItens() != null && !itensDTO.getItens().isEmpty())
                ? itensDTO.getItens().size()
                : itensEntidade.size();
        // validarFinalizacao receives the status, the description and that count. It runs before
        // any item is written, so a rejection leaves the items untouched.
        validarFinalizacao(inventario.getSituacao(), inventario.getDescricao(), totalItensParaValidar);

        if (itensDTO != null && itensDTO.getItens() != null && !itensDTO.getItens().isEmpty()) {
            for (ItemInventarioRequestDTO itemDTO : itensDTO.getItens()) {
                // A submitted item is matched to the first stored item with the same product id,
                // regardless of address or cycle. A match is overwritten in place; otherwise a new
                // item is created.
                itensEntidade.stream()
                        .filter(filterProdutoEntidadeIgualProdutoDto(itemDTO))
                        .findFirst()
                        .ifPresentOrElse(item -> {
                            // Quantity, address, cycle and lost quantity are copied exactly as
                            // sent, nulls included. aplicarPerdas is not used on this path, so
                            // perdasJson is left as stored.
                            item.setQtde(itemDTO.getQtde());
                            item.setEndereco(itemDTO.getEndereco());
                            item.setCiclo(itemDTO.getCiclo());
                            item.setQtdePerdida(itemDTO.getQtdePerdida());
                            if (itemDTO.getIdSubcontagem() != null) {
                                // A subcount id that does not belong to this inventory is ignored,
                                // and the item keeps its current subcount.
                                buscarSubcontagemDoInventario(itemDTO.getIdSubcontagem(), inventario)
                                        .ifPresent(item::setSubcontagem);
                            }
                            itensAtualizados.add(itemInventarioRepository.save(item));
                        }, () -> {
                            // For an unmatched product, the product service resolves the product,
                            // and that product's id, converted to text, becomes the new item's
                            // product id.
                            IProdutoService produtoService = produtoServiceFactory.recuperarProdutoService();
                            var produtoDTO = produtoService.buscarPorId(itemDTO.getIdProduto());
                            
                            Subcontagem subcontagem = null;
                            if (itemDTO.getIdSubcontagem() != null) {
                                // An unknown subcount, or one from another inventory, leaves the
                                // new item without a subcount.
                                subcontagem = buscarSubcontagemDoInventario(itemDTO.getIdSubcontagem(), inventario).orElse(null);
                            }

                            ItemInventario itemSalvo = itemInventarioRepository.save(ItemInventario.builder()
                                    .idProduto(produtoDTO.getId().toString())
                                    .qtde(itemDTO.getQtde())
                                    .endereco(itemDTO.getEndereco())
                                    .ciclo(itemDTO.getCiclo())
                                    .qtdePerdida(itemDTO.getQtdePerdida())
                                    .observacoes(itemDTO.getObservacoes())
                                    .subcontagem(subcontagem)
                                    .inventario(inventario)
                                    .empresa(empresa)
                                    .build());
                            itensAtualizados.add(itemSalvo);
                        });
            }
        } else {
            // With no submitted items, the stored items are finalized as they are.
            itensAtualizados.addAll(itensEntidade);
        }

        // In WMS mode, every count (in cycle order) and every subcount not yet FINALIZADO is
        // closed with the current time. Those already closed keep their original end time.
        if (configUtils.isInventarioAvancadoWMS()) {
            List<Contagem> contagens = contagemRepository.findAllByInventarioOrderByCicloAsc(inventario);
            for (Contagem c : contagens) {
                List<Subcontagem> subs = subcontagemRepository.findAllByContagemIdOrderByIdAsc(c.getId());
                for (Subcontagem s : subs) {
                    if (s.getSituacao() != ESituacaoInventario.FINALIZADO) {
                        s.setSituacao(ESituacaoInventario.FINALIZADO);
                        s.setDataFim(java.time.LocalDateTime.now());
                        subcontagemRepository.save(s);
                    }
                }
                if (c.getSituacao() != ESituacaoInventario.FINALIZADO) {
                    c.setSituacao(ESituacaoInventario.FINALIZADO);
                    c.setDataFim(java.time.LocalDateTime.now());
                    contagemRepository.save(c);
                }
            }
        }

        // An empty request object is passed when none was sent, so integrar can call
        // isIgnorarOcorrencias on it without a null check.
        integrar(itensDTO != null ? itensDTO : new ItensInventarioRequestDTO(), inventarioResponse, inventario, itensAtualizados);

        // The status becomes FINALIZADO only after integrar returns normally. When the integration
        // reports occurrences, integrar sets EM_REVISAO and rethrows, so this point is not
        // reached.
        inventario.setSituacao(ESituacaoInventario.FINALIZADO);
        Inventario inventarioSalvo = repository.save(inventario);
        InventarioResponseDTO inventarioDTO = parser.toDtoResponse(inventarioSalvo);
        // The response lists the items updated, created or kept by this call, mapped from memory
        // rather than reloaded from the repository.
        inventarioDTO.setItensInventariados(itensAtualizados.stream()
                .map(parser::toItemDtoResponse).toList());
                
        try {
            // Dispatched the same way as in gravar: skipped without a selected company, with
            // failures logged and swallowed.
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                eventDispatcher.dispatch(EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.INVENTARIO_FINALIZADO)
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(id)
                        .build());
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento INVENTARIO_FINALIZADO para o inventário {}: {}", id, e.getMessage(), e);
        }
        
        return inventarioDTO;
    }

    // WMS Inventory Contagens

    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public List<ContagemResponseDTO> listarContagens(String idInventario) {
        // Counts are returned in ascending cycle order.
        Inventario inventario = buscarInventarioPorId(idInventario);
        return contagemRepository.findAllByInventarioOrderByCicloAsc(inventario).stream()
                .map(parser::toContagemResponseDTO)
                .collect(Collectors.toList());
    }

    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public ContagemResponseDTO buscarContagemPorId(String idInventario, String idContagem) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        // The count must belong to the resolved inventory; a count id from another inventory is
        // reported as not found.
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        return parser.toContagemResponseDTO(contagem);
    }

    @Transactional
    @ValidarEmpresaHomologada
    public ContagemResponseDTO criarContagem(String idInventario, ContagemRequestDTO dto) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        // The next cycle is one past the highest stored cycle, so a highest cycle of 3 gives 4. No
        // counts gives 1, and a top count with a null cycle also gives 1. An explicit cycle in the
        // request overrides this with no uniqueness check.
        int proximoCiclo = contagemRepository.findFirstByInventarioIdOrderByCicloDesc(inventario.getId())
                .map(c -> (c.getCiclo() != null ? c.getCiclo() : 0) + 1)
                .orElse(1);

        int cicloFinal = dto.getCiclo() != null ? dto.getCiclo() : proximoCiclo;
        String descricao = dto.getDescricao();
        if (descricao == null || descricao.isBlank()) {
            descricao = "Contagem " + cicloFinal;
        }

        // The defaults match those used when counts are created inside gravar.
        Contagem contagem = Contagem.builder()
                .inventario(inventario)
                .descricao(descricao)
                .ciclo(cicloFinal)
                .situacao(dto.getSituacao() != null ? dto.getSituacao() : ESituacaoInventario.EM_EXECUCAO)
                .dataInicio(dto.getDataInicio() != null ? dto.getDataInicio() : java.time.LocalDateTime.now())
                .idUsuarioCriacao(dto.getIdUsuarioCriacao() != null ? dto.getIdUsuarioCriacao()
                        : inventario.getIdUsuario())
                .build();
        Contagem salva = contagemRepository.save(contagem);

        if (dto.getSubcontagens() != null && !dto.getSubcontagens().isEmpty()) {
            List<Subcontagem> subs = new ArrayList<>();
            for (SubcontagemRequestDTO sDto : dto.getSubcontagens()) {
                Subcontagem sub = Subcontagem.builder()
                        .contagem(salva)
                        .idUsuario(sDto.getIdUsuario() != null ? sDto.getIdUsuario() : inventario.getIdUsuario())
                        .endereco(sDto.getEndereco())
                        .situacao(sDto.getSituacao() != null ? sDto.getSituacao() : ESituacaoInventario.EM_EXECUCAO)
                        .dataInicio(sDto.getDataInicio() != null ? sDto.getDataInicio() : java.time.LocalDateTime.now())
                        .build();
                subs.add(subcontagemRepository.save(sub));
            }
            // The saved subcounts are attached in memory, so the response shows them without a
            // reload.
            salva.setSubcontagens(subs);
        }
        return parser.toContagemResponseDTO(salva);
    }

    @Transactional
    @ValidarEmpresaHomologada
    public ContagemResponseDTO finalizarContagem(String idInventario, String idContagem) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        // The count is resolved through the inventory, so a count id from another inventory is
        // reported as not found.
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));

        // Finalizar subcontagens automaticamente
        List<Subcontagem> subcontagens = subcontagemRepository.findAllByContagemIdOrderByIdAsc(contagem.getId());
        // Only subcounts still open are closed here; those already FINALIZADO keep their end time.
        for (Subcontagem sub : subcontagens) {
            if (sub.getSituacao() != ESituacaoInventario.FINALIZADO) {
                sub.setSituacao(ESituacaoInventario.FINALIZADO);
                sub.setDataFim(java.time.LocalDateTime.now());
                subcontagemRepository.save(sub);
            }
        }

        // The count itself is always set to FINALIZADO with a new end time, even when it was
        // already finalized.
        contagem.setSituacao(ESituacaoInventario.FINALIZADO);
        contagem.setDataFim(java.time.LocalDateTime.now());
        return parser.toContagemResponseDTO(contagemRepository.save(contagem));
    }

    // WMS Inventory Subcontagens

    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public List<SubcontagemResponseDTO> listarSubcontagens(String idInventario, String idContagem) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));

        // The inventory's full item list is loaded once and passed to the parser with each
        // subcount, in ascending subcount id order.
        List<ItemInventario> todosItens = itemInventarioRepository.findAllByInventario(inventario);
        return subcontagemRepository.findAllByContagemIdOrderByIdAsc(contagem.getId()).stream()
                .map(s -> parser.toSubcontagemResponseDTO(s, todosItens))
                .collect(Collectors.toList());
    }

    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public SubcontagemResponseDTO buscarSubcontagemPorId(String idInventario, String idContagem, String idSubcontagem) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        // The subcount must belong to the count, and the count to the inventory. Each broken link
        // raises RECURSO_NAO_ENCONTRADO naming the level that failed.
        Subcontagem subcontagem = subcontagemRepository.findByIdAndContagemId(Long.valueOf(idSubcontagem),
                contagem.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Subcontagem"));

        List<ItemInventario> todosItens = itemInventarioRepository.findAllByInventario(inventario);
        return parser.toSubcontagemResponseDTO(subcontagem, todosItens);
    }

    @Transactional
    @ValidarEmpresaHomologada
    public SubcontagemResponseDTO criarSubcontagem(String idInventario, String idContagem, SubcontagemRequestDTO dto) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));

        // The user defaults to the inventory's user, the status to EM_EXECUCAO and the start to
        // the current time.
        Subcontagem subcontagem = Subcontagem.builder()
                .contagem(contagem)
                .idUsuario(dto.getIdUsuario() != null ? dto.getIdUsuario() : inventario.getIdUsuario())
                .endereco(dto.getEndereco())
                .situacao(dto.getSituacao() != null ? dto.getSituacao() : ESituacaoInventario.EM_EXECUCAO)
                .dataInicio(dto.getDataInicio() != null ? dto.getDataInicio() : java.time.LocalDateTime.now())
                .build();
        // Saved first, so the items built below can reference the persisted subcount.
        Subcontagem subSalva = subcontagemRepository.save(subcontagem);

        // Items rejected by the batch check or the stored-duplicate check are collected here and
        // returned in the response, instead of failing the whole request.
        List<ItemNaoAdicionadoDTO> itensNaoAdicionados = new ArrayList<>();

        // Se houver itens na subcontagem, salvar com validação de duplicidade (mesmo produto, endereço e ciclo)
        if (dto.getItens() != null && !dto.getItens().isEmpty()) {
            Empresa empresa = getEmpresaSelecionada();
            List<ItemInventario> todosItensInventario = itemInventarioRepository.findAllByInventario(inventario);
            IProdutoService produtoService = produtoServiceFactory.recuperarProdutoService();

            List<ItemInventario> itensSalvos = new ArrayList<>();
            Set<String> chavesLote = new HashSet<>();
            for (ItemInventarioRequestDTO itemDTO : dto.getItens()) {
                // Items without a product id are skipped silently and do not appear in the
                // rejected list.
                if (itemDTO.getIdProduto() == null || itemDTO.getIdProduto().isBlank()) {
                    continue;
                }
                String idProd = itemDTO.getIdProduto().trim();
                // The address falls back to the subcount's address and then to an empty text; the
                // cycle falls back to the count's cycle and then to 1.
                String enderecoItem = itemDTO.getEndereco() != null && !itemDTO.getEndereco().isBlank()
                        ? itemDTO.getEndereco().trim()
                        : (subSalva.getEndereco() != null ? subSalva.getEndereco().trim() : "");
                Integer cicloItem = itemDTO.getCiclo() != null ? itemDTO.getCiclo()
                        : (contagem.getCiclo() != null ? contagem.getCiclo() : 1);

                // The batch key joins the product, the upper-cased address and the cycle, for
                // example "123|A-01|2". An "a-01" and an "A-01" entry in the same request
                // therefore collide, and the second one is rejected.
                String chave = idProd + "|" + enderecoItem.toUpperCase() + "|" + cicloItem;
                if (!chavesLote.add(chave)) {
                    itensNaoAdicionados.add(criarItemNaoAdicionado(idProd,
                            buscarDescricaoProduto(produtoService, idProd),
                            itemDTO.getQtde(), enderecoItem, cicloItem,
                            EValidacao.OPERACAO_NAO_PERMITIDA.getCodigo(),
                            "Item duplicado no lote enviado para o endereço " + (enderecoItem.isEmpty() ? "padrão" : enderecoItem) + " e ciclo " + cicloItem + "."));
                    continue;
                }
                // Then checks against items already stored for the whole inventory, across all of
                // its counts and subcounts.
                String motivo = checarDuplicidadeItemEndereco(inventario, subSalva, contagem, idProd, enderecoItem, cicloItem, todosItensInventario);
                if (motivo != null) {
                    itensNaoAdicionados.add(criarItemNaoAdicionado(idProd,
                            buscarDescricaoProduto(produtoService, idProd),
                            itemDTO.getQtde(), enderecoItem, cicloItem,
                            EValidacao.OPERACAO_NAO_PERMITIDA.getCodigo(), motivo));
                    continue;
                }

                // The product id is stored as trimmed from the request. On this path the product
                // service is only used to fetch descriptions for rejected items.
                ItemInventario item = ItemInventario.builder()
                        .inventario(inventario)
                        .subcontagem(subSalva)
                        .empresa(empresa)
                        .idProduto(idProd)
                        .qtde(itemDTO.getQtde())
                        .endereco(enderecoItem)
                        .ciclo(cicloItem)
                        .observacoes(itemDTO.getObservacoes())
                        .origemCadastro(itemDTO.getOrigemCadastro() != null
                                ? itemDTO.getOrigemCadastro()
                                : OrigemCadastro.STOCKA_LOCAL)
                        .build();
                // Losses are applied before the save, so perdasJson and qtdePerdida are persisted
                // with the item.
                aplicarPerdas(item, itemDTO);
                ItemInventario salvo = itemInventarioRepository.save(item);
                itensSalvos.add(salvo);
                // Adiciona à lista de referências locais para evitar dupes no mesmo lote
                todosItensInventario.add(salvo);
            }
            subSalva.setItens(itensSalvos);
        }

        // All items of the inventory are reloaded after the saves, for the response mapping.
        List<ItemInventario> todosItens = itemInventarioRepository.findAllByInventario(inventario);
        SubcontagemResponseDTO response = parser.toSubcontagemResponseDTO(subSalva, todosItens);
        response.setItensNaoAdicionados(itensNaoAdicionados);
        return response;
    }

    @Transactional
    @ValidarEmpresaHomologada
    public ItemInventarioResponseDTO salvarItemSubcontagem(String idInventario, String idContagem,
            String idSubcontagem, ItemInventarioRequestDTO itemDTO) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        Subcontagem subcontagem = subcontagemRepository.findByIdAndContagemId(Long.valueOf(idSubcontagem),
                contagem.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Subcontagem"));

        // Checks run in this order: the inventory, count and subcount must resolve; then neither
        // the inventory nor the subcount may be FINALIZADO or CANCELADO; then a product id is
        // required.
        if (inventario.getSituacao() == ESituacaoInventario.FINALIZADO || inventario.getSituacao() == ESituacaoInventario.CANCELADO) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, "Não é possível salvar itens em inventário finalizado ou cancelado");
        }
        if (subcontagem.getSituacao() == ESituacaoInventario.FINALIZADO || subcontagem.getSituacao() == ESituacaoInventario.CANCELADO) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, "Não é possível salvar itens em subcontagem finalizada ou cancelada");
        }
        if (itemDTO.getIdProduto() == null || itemDTO.getIdProduto().isBlank()) {
            throw new InventarioException(EValidacao.ENTRADA_DE_DADOS_INVALIDA, "idProduto é obrigatório");
        }

        // Here the address falls back to null rather than to an empty text.
        // checarDuplicidadeItemEndereco treats a blank address and a null one alike.
        String enderecoItem = itemDTO.getEndereco() != null && !itemDTO.getEndereco().isBlank()
                ? itemDTO.getEndereco().trim()
                : (subcontagem.getEndereco() != null ? subcontagem.getEndereco().trim() : null);
        Integer cicloItem = itemDTO.getCiclo() != null ? itemDTO.getCiclo() : (contagem.getCiclo() != null ? contagem.getCiclo() : 1);
        List<ItemInventario> todosItensInventario = itemInventarioRepository.findAllByInventario(inventario);
        String motivoDuplicidade = checarDuplicidadeItemEndereco(inventario, subcontagem, contagem,
                itemDTO.getIdProduto().trim(), enderecoItem, cicloItem, todosItensInventario);
        // On this path a duplicate is a hard error, not an entry in a rejected list.
        if (motivoDuplicidade != null) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, motivoDuplicidade);
        }

        IProdutoService produtoService = produtoServiceFactory.recuperarProdutoService();
        // The product service resolves the product, and its id, converted to text, is what gets
        // stored on the item.
        var produtoDTO = produtoService.buscarPorId(itemDTO.getIdProduto().trim());

        ItemInventario item = ItemInventario.builder()
                .inventario(inventario)
                .subcontagem(subcontagem)
                .empresa(getEmpresaSelecionada())
                .idProduto(produtoDTO.getId().toString())
                .qtde(itemDTO.getQtde())
                .endereco(enderecoItem)
                .ciclo(cicloItem)
                .observacoes(itemDTO.getObservacoes())
                .origemCadastro(itemDTO.getOrigemCadastro() != null
                        ? itemDTO.getOrigemCadastro()
                        : OrigemCadastro.STOCKA_LOCAL)
                .build();
        aplicarPerdas(item, itemDTO);
        ItemInventario itemSalvo = itemInventarioRepository.save(item);

        // The items are reloaded after the save, so the response mapping sees the new item among
        // its siblings.
        List<ItemInventario> todosItensAtualizados = itemInventarioRepository.findAllByInventario(inventario);
        return parser.toItemDtoResponse(itemSalvo, todosItensAtualizados);
    }

    @Transactional
    @ValidarEmpresaHomologada
    public ItemInventarioResponseDTO atualizarItemSubcontagem(String idInventario, String idContagem,
            String idSubcontagem, String idItem, ItemInventarioRequestDTO itemDTO) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        Subcontagem subcontagem = subcontagemRepository.findByIdAndContagemId(Long.valueOf(idSubcontagem),
                contagem.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Subcontagem"));

        if (inventario.getSituacao() == ESituacaoInventario.FINALIZADO || inventario.getSituacao() == ESituacaoInventario.CANCELADO) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, "Não é possível atualizar itens em inventário finalizado ou cancelado");
        }
        if (subcontagem.getSituacao() == ESituacaoInventario.FINALIZADO || subcontagem.getSituacao() == ESituacaoInventario.CANCELADO) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, "Não é possível atualizar itens em subcontagem finalizada ou cancelada");
        }

        // The item is loaded by id alone and then checked below to belong to this subcount.
        ItemInventario item = itemInventarioRepository.findById(Long.valueOf(idItem))
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Item"));

        // Validar se o item pertence a esta subcontagem
        if (item.getSubcontagem() == null || !item.getSubcontagem().getId().equals(subcontagem.getId())) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, "O item não pertence a esta subcontagem");
        }

        // Partial update: a null field, or a blank address, leaves the stored value unchanged. The
        // new values are not re-checked for duplicates.
        if (itemDTO.getQtde() != null) item.setQtde(itemDTO.getQtde());
        if (itemDTO.getEndereco() != null && !itemDTO.getEndereco().isBlank()) item.setEndereco(itemDTO.getEndereco().trim());
        if (itemDTO.getCiclo() != null) item.setCiclo(itemDTO.getCiclo());
        if (itemDTO.getObservacoes() != null) item.setObservacoes(itemDTO.getObservacoes());
        // aplicarPerdas runs only when the request carries a loss list, loss JSON or qtdePerdida;
        // otherwise the stored loss quantity and perdasJson stay as they were.
        if (itemDTO.getPerdas() != null || itemDTO.getPerdasJson() != null || itemDTO.getQtdePerdida() != null) {
            aplicarPerdas(item, itemDTO);
        }

        ItemInventario salvo = itemInventarioRepository.save(item);
        List<ItemInventario> todosItensAtualizados = itemInventarioRepository.findAllByInventario(inventario);
        return parser.toItemDtoResponse(salvo, todosItensAtualizados);
    }

    @Transactional
    @ValidarEmpresaHomologada
    public SubcontagemResponseDTO adicionarItensSubcontagem(String idInventario, String idContagem,
            String idSubcontagem, ItensInventarioRequestDTO itensDTO) {
        // Adds a batch of items to an existing subcount. It applies the same status guards as
        // salvarItemSubcontagem and the same batch and duplicate checks as criarSubcontagem, but
        // the address fallback ends in null.
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        Subcontagem subcontagem = subcontagemRepository.findByIdAndContagemId(Long.valueOf(idSubcontagem),
                contagem.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Subcontagem"));

        if (inventario.getSituacao() == ESituacaoInventario.FINALIZADO || inventario.getSituacao() == ESituacaoInventario.CANCELADO) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA,
                    "Não é possível adicionar itens em inventário finalizado ou cancelado");
        }
        if (subcontagem.getSituacao() == ESituacaoInventario.FINALIZADO || subcontagem.getSituacao() == ESituacaoInventario.CANCELADO) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA,
                    "Não é possível adicionar itens em subcontagem finalizada ou cancelada");
        }

        List<ItemNaoAdicionadoDTO> itensNaoAdicionados = new ArrayList<>();
        if (itensDTO.getItens() != null && !itensDTO.getItens().isEmpty()) {
            Empresa empresa = getEmpresaSelecionada();
            List<ItemInventario> todosItensInventario = itemInventarioRepository.findAllByInventario(inventario);
            IProdutoService produtoService = produtoServiceFactory.recuperarProdutoService();

            Set<String> chavesLote = new HashSet<>();
            for (ItemInventarioRequestDTO itemDTO : itensDTO.getItens()) {
                if (itemDTO.getIdProduto() == null || itemDTO.getIdProduto().isBlank()) {
                    continue;
                }
                String idProd = itemDTO.getIdProduto().trim();
                String enderecoItem = itemDTO.getEndereco() != null && !itemDTO.getEndereco().isBlank()
                        ? itemDTO.getEndereco().trim()
                        : (subcontagem.getEndereco() != null ? subcontagem.getEndereco().trim() : null);
                Integer cicloItem = itemDTO.getCiclo() != null ? itemDTO.getCiclo()
                        : (contagem.getCiclo() != null ? contagem.getCiclo() : 1);

                // A missing address becomes empty text in the key, for example "123||1".
                String chave = idProd + "|" + (enderecoItem != null ? enderecoItem.toUpperCase() : "") + "|" + cicloItem;
                if (!chavesLote.add(chave)) {
                    itensNaoAdicionados.add(criarItemNaoAdicionado(idProd,
                            buscarDescricaoProduto(produtoService, idProd),
                            itemDTO.getQtde(), enderecoItem, cicloItem,
                            EValidacao.OPERACAO_NAO_PERMITIDA.getCodigo(),
                            "Item duplicado no lote enviado para o endereço " + (enderecoItem != null ? enderecoItem : "padrão") + " e ciclo " + cicloItem + "."));
                    continue;
                }
                String motivo = checarDuplicidadeItemEndereco(inventario, subcontagem, contagem, idProd, enderecoItem, cicloItem, todosItensInventario);
                if (motivo != null) {
                    itensNaoAdicionados.add(criarItemNaoAdicionado(idProd,
                            buscarDescricaoProduto(produtoService, idProd),
                            itemDTO.getQtde(), enderecoItem, cicloItem,
                            EValidacao.OPERACAO_NAO_PERMITIDA.getCodigo(), motivo));
                    continue;
                }

                ItemInventario novoItem = ItemInventario.builder()
                        .inventario(inventario)
                        .subcontagem(subcontagem)
                        .empresa(empresa)
                        .idProduto(idProd)
                        .qtde(itemDTO.getQtde())
                        .endereco(enderecoItem)
                        .ciclo(cicloItem)
                        .observacoes(itemDTO.getObservacoes())
                        .origemCadastro(itemDTO.getOrigemCadastro() != null
                                ? itemDTO.getOrigemCadastro()
                                : OrigemCadastro.STOCKA_LOCAL)
                        .build();
                aplicarPerdas(novoItem, itemDTO);
                ItemInventario salvo = itemInventarioRepository.save(novoItem);
                // Each saved item is added to the in-memory list, so a later entry in the same
                // batch sees it as already stored.
                todosItensInventario.add(salvo);
            }
        }

        // Recarrega a subcontagem para refletir os itens atualizados
        Subcontagem subAtualizada = subcontagemRepository.findById(subcontagem.getId()).orElse(subcontagem);
        // The inventory's items are reloaded after the batch. The subcount itself is re-read by
        // id, keeping the loaded instance when the re-read finds nothing.
        List<ItemInventario> todosItensAtualizados = itemInventarioRepository.findAllByInventario(inventario);
        SubcontagemResponseDTO response = parser.toSubcontagemResponseDTO(subAtualizada, todosItensAtualizados);
        response.setItensNaoAdicionados(itensNaoAdicionados);
        return response;
    }

    /**
     * Verifica se o produto já foi contado no inventário no mesmo endereço e ciclo.
     * Retorna o motivo da recusa, ou null se não houver duplicidade.
     */
    private String checarDuplicidadeItemEndereco(Inventario inventario, Subcontagem subcontagem, Contagem contagem,
            String idProduto, String enderecoItem, Integer cicloItem, List<ItemInventario> todosItensInventario) {
        // Normalizes the new item and every stored item the same way. A blank address falls back
        // to the subcount's address, and a null cycle falls back to the count's cycle and then to
        // 1; stored items fall back through their own subcount and its count. A match needs
        // trimmed product ids that are equal, addresses equal ignoring case or both missing, and
        // equal cycles. The first stored item that matches decides the message.
        String enderecoItemNormalizado = enderecoItem != null && !enderecoItem.isBlank()
                ? enderecoItem.trim()
                : (subcontagem != null && subcontagem.getEndereco() != null ? subcontagem.getEndereco().trim() : null);
        Integer cicloItemNormalizado = cicloItem != null ? cicloItem : (contagem != null && contagem.getCiclo() != null ? contagem.getCiclo() : 1);

        for (ItemInventario ci : todosItensInventario) {
            boolean mesmoProduto = ci.getIdProduto() != null && ci.getIdProduto().trim().equals(idProduto.trim());
                    
            String ciEndereco = ci.getEndereco() != null && !ci.getEndereco().isBlank()
                    ? ci.getEndereco().trim()
                    : (ci.getSubcontagem() != null && ci.getSubcontagem().getEndereco() != null
                            ? ci.getSubcontagem().getEndereco().trim()
                            : null);
            // Two missing addresses count as the same address, while a missing address never
            // matches a present one.
            boolean mesmoEndereco = (enderecoItemNormalizado == null && ciEndereco == null)
                    || (enderecoItemNormalizado != null && enderecoItemNormalizado.equalsIgnoreCase(ciEndereco));

            // A stored item with no cycle and no subcount or count is taken as cycle 1.
            Integer ciCiclo = ci.getCiclo() != null ? ci.getCiclo() : (ci.getSubcontagem() != null && ci.getSubcontagem().getContagem() != null ? ci.getSubcontagem().getContagem().getCiclo() : 1);
            boolean mesmoCiclo = Objects.equals(cicloItemNormalizado, ciCiclo);

            if (mesmoProduto && mesmoEndereco && mesmoCiclo) {
                // Each side's owner is its subcount's user, or the inventory's user when there is
                // none. When both owners are known and differ, the message names the other
                // operator, looked up by id, falling back to "outro operador".
                Long usuarioCi = ci.getSubcontagem() != null ? ci.getSubcontagem().getIdUsuario() : inventario.getIdUsuario();
                Long usuarioAtual = (subcontagem != null && subcontagem.getIdUsuario() != null) ? subcontagem.getIdUsuario() : inventario.getIdUsuario();
                
                boolean outroUsuario = usuarioCi != null && usuarioAtual != null && !usuarioCi.equals(usuarioAtual);
                if (outroUsuario) {
                    String nomeOutro = usuarioRepository.findById(usuarioCi).map(Usuario::getNome).orElse("outro operador");
                    return "O Inventariante " + nomeOutro + " já contou este item no mesmo endereço e ciclo.";
                }
                // Same owner, or an owner unknown: the message cites the address ("padrão" when
                // missing) and the cycle, for example "... no endereço A-01 no ciclo 2.".
                return "O item já foi contado no endereço " + (enderecoItemNormalizado != null ? enderecoItemNormalizado : "padrão") + " no ciclo " + cicloItemNormalizado + ".";
            }
        }
        return null;
    }

    /**
     * Returns the description, or null when the product is missing or the lookup throws. Building
     * a rejection entry therefore never fails the batch.
     */
    private String buscarDescricaoProduto(IProdutoService produtoService, String idProduto) {
        try {
            ProdutoDTO produtoDTO = produtoService.buscarPorId(idProduto);
            if (produtoDTO == null) {
                return null;
            }
            return produtoDTO.getDescricao();
        } catch (Exception e) {
            log.warn("Não foi possível carregar descrição do produto {}: {}", idProduto, e.getMessage());
            return null;
        }
    }

    private ItemNaoAdicionadoDTO criarItemNaoAdicionado(String idProduto,
            String descricaoProduto,
            BigDecimal qtde,
            String endereco,
            Integer ciclo,
            Integer codigoErro,
            String motivo) {
        // One rejection entry. Callers put the numeric code of OPERACAO_NAO_PERMITIDA in
        // codigoErro.
        return ItemNaoAdicionadoDTO.builder()
                .idProduto(idProduto)
                .descricaoProduto(descricaoProduto)
                .qtde(qtde)
                .endereco(endereco)
                .ciclo(ciclo)
                .codigoErro(codigoErro)
                .motivo(motivo)
                .build();
    }

    @Transactional
    @ValidarEmpresaHomologada
    public void excluirItemSubcontagem(String idInventario, String idContagem, String idSubcontagem, String idItem) {
        // The subcount is resolved through its count and the count through the inventory before
        // the item is loaded.
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        Subcontagem subcontagem = subcontagemRepository.findByIdAndContagemId(Long.valueOf(idSubcontagem),
                contagem.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Subcontagem"));

        ItemInventario item = itemInventarioRepository.findById(Long.valueOf(idItem))
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Item"));

        // The item is deleted only if it is linked to this exact subcount. An item without a
        // subcount is refused.
        if (item.getSubcontagem() == null || !item.getSubcontagem().getId().equals(subcontagem.getId())) {
            throw new InventarioException(EValidacao.OPERACAO_NAO_PERMITIDA, "Item não pertence a esta subcontagem");
        }

        itemInventarioRepository.delete(item);
    }

    @Transactional
    @ValidarEmpresaHomologada
    public SubcontagemResponseDTO finalizarSubcontagem(String idInventario, String idContagem, String idSubcontagem) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        Contagem contagem = contagemRepository.findByIdAndInventarioId(Long.valueOf(idContagem), inventario.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Contagem"));
        Subcontagem subcontagem = subcontagemRepository.findByIdAndContagemId(Long.valueOf(idSubcontagem), contagem.getId())
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Subcontagem"));

        // The subcount is always set to FINALIZADO with a fresh end time, whatever its current
        // status. Its items are left as they are.
        subcontagem.setSituacao(ESituacaoInventario.FINALIZADO);
        subcontagem.setDataFim(java.time.LocalDateTime.now());

        Subcontagem subSalva = subcontagemRepository.save(subcontagem);
        List<ItemInventario> todosItens = itemInventarioRepository.findAllByInventario(inventario);
        return parser.toSubcontagemResponseDTO(subSalva, todosItens);
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public ItemInventarioResponseDTO atualizarItem(String id, ItemInventarioRequestDTO itemDTO) {
        Inventario inventario = buscarInventarioPorId(id);
        // The item is located by the inventory's id and the request's product id, and raises
        // RECURSO_NAO_ENCONTRADO when none matches.
        ItemInventario itemInventario = buscarItemPorIdInventarioEIdProduto(inventario.getId().toString(),
                itemDTO.getIdProduto());
        // Quantity, address, cycle and lost quantity are overwritten as sent, nulls included.
        // Observations change only when sent.
        itemInventario.setQtde(itemDTO.getQtde());
        itemInventario.setEndereco(itemDTO.getEndereco());
        itemInventario.setCiclo(itemDTO.getCiclo());
        itemInventario.setQtdePerdida(itemDTO.getQtdePerdida());
        if (itemDTO.getObservacoes() != null) {
            itemInventario.setObservacoes(itemDTO.getObservacoes());
        }
        // The subcount link changes only when the id resolves to a subcount of this inventory.
        if (itemDTO.getIdSubcontagem() != null) {
            buscarSubcontagemDoInventario(itemDTO.getIdSubcontagem(), inventario)
                    .ifPresent(itemInventario::setSubcontagem);
        }
        // Mapped with the single-argument parser method, without the inventory's sibling item
        // list.
        return parser.toItemDtoResponse(itemInventario);
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public void excluirItem(String idInventario, String idItem) {
        Inventario inventario = buscarInventarioPorId(idInventario);
        // The second argument is matched against the item's product id, not against the item's
        // primary key.
        ItemInventario itemInventario = buscarItemPorIdInventarioEIdProduto(inventario.getId().toString(), idItem);
        itemInventarioRepository.delete(itemInventario);
    }

    @Override
    @Transactional(readOnly = true)
    @ValidarEmpresaHomologada
    public ExportacaoResponseDTO exportar(String id, ExportacaoRequestDTO exportacao) {
        // The export runs only after confirming that the inventory belongs to the selected
        // company.
        Inventario inventario = buscarInventarioPorId(id);
        return exportacaoService.exportarInventario(exportacao, inventario);
    }

    private Inventario buscarInventarioPorId(String id) {
        // Central lookup for every public method: it parses the id and requires the inventory to
        // belong to the selected company. A missing id, or one owned by another company, raises
        // RECURSO_NAO_ENCONTRADO for "Inventário".
        return repository.findByIdAndEmpresaId(Long.valueOf(id), getEmpresaId()).orElseThrow(inventarioNaoEncontradoException());
    }

    private Optional<Subcontagem> buscarSubcontagemDoInventario(Long idSubcontagem, Inventario inventario) {
        // Keeps the subcount only when its count exists within this inventory, which costs one
        // extra query. Otherwise the Optional is empty, and callers leave the link unchanged or
        // null.
        return subcontagemRepository.findById(idSubcontagem)
                .filter(s -> s.getContagem() != null && s.getContagem().getId() != null
                        && contagemRepository.findByIdAndInventarioId(s.getContagem().getId(), inventario.getId())
                                .isPresent());
    }

    // ##########################
    // ####### PREDICATE ########
    // ##########################
    private Predicate<ItemInventario> filterProdutoEntidadeIgualProdutoDto(ItemInventarioRequestDTO itemDTO) {
        // Compares product ids exactly, without trimming or ignoring case, unlike the duplicate
        // check.
        return itemEntidade -> itemEntidade.getIdProduto().equals(itemDTO.getIdProduto());
    }

    // ############################
    // ####### EXCEPTIONS ########
    // ############################
    private Supplier<InventarioException> inventarioNaoEncontradoException() {
        // Returned as a Supplier, so the exception is only constructed when orElseThrow actually
        // needs it.
        return () -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Inventário");
    }

    private void integrar(ItensInventarioRequestDTO itensDTO, InventarioResponseDTO inventarioResponse, Inventario inventario, List<ItemInventario> itensAtualizados) {
        // Runs only in INTEGRADO mode; in any other mode, finalization skips the integration
        // entirely.
        if (configUtils.getModoTrabalho().equals(EModoTrabalho.INTEGRADO)) {
            IntegracaoInventario integracao = inventarioFactory.criar();
            // The snapshot holds no items; finalizarInventario takes the counted ones from it.
            inventarioResponse.setItensInventariados(itensAtualizados.stream().map(parser::toItemDtoResponse).toList());
            // processarInventario receives the pre-change snapshot and the reconciled items first.
            // Only after it returns is finalizarInventario called with the ignorarOcorrencias
            // flag.
            integracao.processarInventario(inventarioResponse, itensAtualizados);
            try {
                integracao.finalizarInventario(inventarioResponse, itensDTO.isIgnorarOcorrencias());
            } catch (OcorrenciasIntegracaoInventarioException e) {
                // When occurrences are reported, the inventory is saved as EM_REVISAO and the
                // exception is then rethrown to the caller of finalizar.
                inventario.setSituacao(ESituacaoInventario.EM_REVISAO);
                repository.save(inventario);
                throw e;
            }
        }
    }

}
