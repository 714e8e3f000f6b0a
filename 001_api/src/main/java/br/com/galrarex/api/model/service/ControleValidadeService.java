/*
 * Manages product expiry-tracking records for the currently selected company: dashboard totals,
 * filtered and paged listings, and create, update and delete operations. Every public method first
 * resolves the company id through getEmpresaId, and every query and lookup is scoped by it. Status
 * strings come from EStatusValidade descriptions. calcularStatus writes them on update, and the
 * dashboard counts by those same strings. After each create, update or delete, an event carrying
 * the record id is dispatched through EventDispatcher. A failed dispatch is only logged, so the
 * database change still returns normally.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.config.aspect.ValidarEmpresaHomologada;
import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ControleValidadeDTO;
import br.com.galrarex.api.model.dto.projection.DepartamentoContagemProjection;
import br.com.galrarex.api.model.dto.requests.filtros.ControleValidadeFiltroDTO;
import br.com.galrarex.api.model.dto.response.ControleValidadeDashboardDTO;
import br.com.galrarex.api.model.dto.response.DepartamentoDashboardDTO;
import br.com.galrarex.api.model.entity.stocka.ControleValidade;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EStatusValidade;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ControleValidadeParser;
import br.com.galrarex.api.model.repository.stocka.ControleValidadeRepository;
import br.com.galrarex.api.model.repository.stocka.DepartamentoImagemRepository;
import br.com.galrarex.api.model.repository.stocka.DepartamentoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.util.ConfigUtils;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
public class ControleValidadeService {

    @Autowired
    private ControleValidadeRepository repository;

    @Autowired
    @Lazy
    private EventDispatcher eventDispatcher;

    @Autowired
    @Lazy
    private ConfigUtils configUtils;

    @Autowired
    private ProdutoRepository produtoRepository;

    @Autowired
    private DepartamentoRepository departamentoRepository;

    @Autowired
    private DepartamentoImagemRepository departamentoImagemRepository;

    @Autowired
    private UsuarioRepository usuarioRepository;

    @Autowired
    private ControleValidadeParser parser;

    @Autowired
    private EmpresaRepository empresaRepository;

    /**
     * Reads the selected company from ConfigUtils and fails with CODIGO_EMPRESA_INVALIDO when none
     * is set, so no query ever runs without a company filter.
     */
    private UUID getEmpresaId() {
        UUID id = configUtils.getIdEmpresaSelecionada();
        if (id == null) throw new EmpresaException(EValidacao.CODIGO_EMPRESA_INVALIDO, "Nenhuma empresa selecionada");
        return id;
    }

    /**
     * Loads the full Empresa entity so new records can reference it. It throws
     * RECURSO_NAO_ENCONTRADO if the selected id has no row.
     */
    private Empresa getEmpresaSelecionada() {
        return empresaRepository.findById(getEmpresaId())
                .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));
    }

    /**
     * Busca dados para o dashboard de Controle de Validade
     */
    @ValidarEmpresaHomologada
    public ControleValidadeDashboardDTO buscarDashboard() {
        // This single id feeds all four repository queries below, so every figure on the dashboard
        // refers to the same company.
        UUID empresaId = getEmpresaId();

        // Contar itens por status
        Integer itensProxVencimento = repository.contarPorStatus(EStatusValidade.PROX_VENCIMENTO.getDescricao(), empresaId);
        // Counts compare against the descricao text of the enum, the same value calcularStatus
        // stores on the entity.
        Integer itensVencidos = repository.contarPorStatus(EStatusValidade.VENCIDO.getDescricao(), empresaId);

        // Buscar contagem por departamento
        List<DepartamentoContagemProjection> contagemPorDepartamento = repository.contarPorDepartamento(empresaId);

        // Runs one image query per department, through obterImagemDepartamento. A department with
        // no image gets a null imagem.
        List<DepartamentoDashboardDTO> departamentos = contagemPorDepartamento.stream()
                .map(proj -> DepartamentoDashboardDTO.builder()
                        .id(proj.getId())
                        .descricao(proj.getDescricao())
                        .quantidade(proj.getQuantidade().intValue())
                        .imagem(obterImagemDepartamento(proj.getId()))
                        .build())
                .collect(Collectors.toList());

        // A null result from the repository, for example when there are no matching rows, is
        // turned into zero so the DTO always carries a number.
        BigDecimal perdaEstimada = repository.calcularPerdaEstimada(empresaId);
        if (perdaEstimada == null) {
            perdaEstimada = BigDecimal.ZERO;
        }

        return ControleValidadeDashboardDTO.builder()
                .resumo(ControleValidadeDashboardDTO.ResumoDTO.builder()
                        .itensProximosVencimento(itensProxVencimento)
                        .itensVencidos(itensVencidos)
                        .build())
                .departamentos(departamentos)
                .perdaEstimada(perdaEstimada)
                .build();
    }

    /**
     * Busca itens de controle de validade com filtros
     */
    @ValidarEmpresaHomologada
    public Pagina<ControleValidadeDTO> buscarItens(ControleValidadeFiltroDTO filtro) {
        // Days-to-expiry is computed in the DTO rather than stored, so the database cannot sort by
        // it. Such requests take the in-memory path.
        if (filtro.isOrdenarPorDiasParaVencer()) {
            return buscarItensOrdenadosPorDiasParaVencer(filtro);
        }

        Page<ControleValidade> page = repository.buscarPorFiltro(filtro);
        // page.map converts each entity and keeps the total count and paging data that the
        // repository query produced.
        return new Pagina<>(page.map(parser::toDto));
    }

    /**
     * Busca itens ordenados por dias para vencer (campo calculado em memória).
     * Aplica a paginação sobre a lista ordenada para garantir correção do ordenamento.
     */
    private Pagina<ControleValidadeDTO> buscarItensOrdenadosPorDiasParaVencer(ControleValidadeFiltroDTO filtro) {
        // Loads every row matching the filter, without paging, converts it and sorts it. Memory
        // use grows with the full result size, not with the page size.
        List<ControleValidadeDTO> todos = repository.buscarTodosPorFiltro(filtro).stream()
                .map(parser::toDto)
                .sorted(filtro.isAscendente()
                        ? Comparator.comparingInt(ControleValidadeDTO::getDiasParaVencer)
                        : Comparator.comparingInt(ControleValidadeDTO::getDiasParaVencer).reversed())
                .collect(Collectors.toList());

        // Page numbers from the filter are 1-based. For example, with pagina 2, tamanho 10 and 25
        // items, inicio is 10 and fim is 20.
        int pagina = filtro.getPagina() - 1;
        int tamanho = filtro.getTamanho();
        int inicio = pagina * tamanho;
        // Clamping fim keeps the last page short. With pagina 3 in that example, the range is 20
        // to 25.
        int fim = Math.min(inicio + tamanho, todos.size());

        // A page past the end, such as pagina 4 with 25 items and size 10 (inicio 30), yields an
        // empty list instead of a subList exception.
        List<ControleValidadeDTO> paginado = inicio >= todos.size()
                ? List.of()
                : todos.subList(inicio, fim);

        // The total is the full sorted list size, so clients still see the correct page count. The
        // pageable carries no sort because ordering was already applied.
        Page<ControleValidadeDTO> page = new PageImpl<>(paginado, filtro.getPageableSemOrdenacao(), todos.size());
        return new Pagina<>(page);
    }

    /**
     * Adiciona um novo registro de controle de validade
     */
    @Transactional
    @ValidarEmpresaHomologada
    public ControleValidadeDTO adicionar(ControleValidadeDTO dto) {
        // Product, user and department are all looked up with this company id, so ids belonging to
        // another company are reported as not found.
        UUID empresaId = getEmpresaId();

        Produto produto = produtoRepository.findByIdAndEmpresaId(dto.getIdProduto(), empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));

        Usuario usuario = usuarioRepository.findByIdAndEmpresaId(dto.getIdUsuario(), empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuário"));

        // The duplicate-batch check runs only for a non-null, non-empty lote. Records without a
        // lot can repeat freely for the same product.
        if (Objects.nonNull(dto.getLote()) && !dto.getLote().isEmpty()) {
            boolean loteJaCadastrado = repository.existsByProdutoIdAndLoteAndEmpresaId(dto.getIdProduto(), dto.getLote(), empresaId);
            if (loteJaCadastrado) {
                throw new ValidacoesException(EValidacao.LOTE_JA_CADASTRADO,
                        "Já existe um controle de validade cadastrado para este produto com o lote " + dto.getLote());
            }
        }

        // The department is optional and stays null when no idDepartamento is sent.
        Departamento departamento = null;
        if (Objects.nonNull(dto.getIdDepartamento())) {
            departamento = departamentoRepository.findByIdAndEmpresaId(dto.getIdDepartamento(), empresaId)
                    .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Departamento"));
        }

        ControleValidade entity = parser.fromDto(dto, produto, departamento, usuario);
        // The company is always taken from the current selection, never from the DTO.
        entity.setEmpresa(getEmpresaSelecionada());

        entity = repository.save(entity);

        // The DTO is built before dispatch, so the response does not depend on the event
        // succeeding.
        ControleValidadeDTO response = parser.toDto(entity);

        // Dispatch happens inside the transaction, after save, so the entity id is already
        // assigned for the payload. Any exception is logged and swallowed.
        try {
            if (empresaId != null) {
                eventDispatcher.dispatch(
                    EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.CONTROLE_VALIDADE_CRIADO)
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(entity.getId())
                        .build()
                );
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento CONTROLE_VALIDADE_CRIADO para validade {}: {}", entity.getId(), e.getMessage(), e);
        }

        return response;
    }

    /**
     * Busca um registro de controle de validade por ID
     */
    @ValidarEmpresaHomologada
    public ControleValidadeDTO buscarPorId(Long id) {
        ControleValidade entity = repository.findByIdAndEmpresaId(id, getEmpresaId())
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Controle de Validade"));

        return parser.toDto(entity);
    }

    /**
     * Atualiza um registro de controle de validade
     */
    @Transactional
    @ValidarEmpresaHomologada
    public ControleValidadeDTO atualizar(Long id, ControleValidadeDTO dto) {
        UUID empresaId = getEmpresaId();

        // Only non-null DTO fields are applied, so this acts as a partial update. A missing field
        // leaves the stored value untouched.
        ControleValidade entity = repository.findByIdAndEmpresaId(id, empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Controle de Validade"));

        if (Objects.nonNull(dto.getIdDepartamento())) {
            Departamento departamento = departamentoRepository.findByIdAndEmpresaId(dto.getIdDepartamento(), empresaId)
                    .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Departamento"));
            entity.setDepartamento(departamento);
        }

        // The date text is parsed as dd/MM/yyyy, and the status is recomputed right away with the
        // stored notificarEm.
        if (Objects.nonNull(dto.getDataVencimento())) {
            java.time.LocalDate dataVencimento = br.com.galrarex.api.util.DateUtils.parseLocalDate(dto.getDataVencimento(), "dd/MM/yyyy");
            entity.setDataVencimento(dataVencimento);
            // Recalcular status se data de vencimento mudou
            entity.setStatus(calcularStatus(dataVencimento, entity.getNotificarEm()));
        }

        // When both date and notificarEm are sent, this second recomputation runs last and uses
        // the new date together with the new notice period.
        if (Objects.nonNull(dto.getNotificarEm())) {
            entity.setNotificarEm(dto.getNotificarEm());
            // Recalcular status se notificar em mudou
            entity.setStatus(calcularStatus(entity.getDataVencimento(), dto.getNotificarEm()));
        }

        if (Objects.nonNull(dto.getLote())) {
            entity.setLote(dto.getLote());
        }

        if (Objects.nonNull(dto.getLocalizacao())) {
            entity.setLocalizacao(dto.getLocalizacao());
        }

        if (Objects.nonNull(dto.getObservacoes())) {
            entity.setObservacoes(dto.getObservacoes());
        }

        // The status is only recomputed when the date or the notice period changes. Otherwise the
        // stored status is kept as is.
        entity = repository.save(entity);

        ControleValidadeDTO response = parser.toDto(entity);

        try {
            if (empresaId != null) {
                eventDispatcher.dispatch(
                    EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.CONTROLE_VALIDADE_ATUALIZADO)
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(entity.getId())
                        .build()
                );
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento CONTROLE_VALIDADE_ATUALIZADO para validade {}: {}", entity.getId(), e.getMessage(), e);
        }

        return response;
    }

    /**
     * Exclui um registro de controle de validade
     */
    @Transactional
    @ValidarEmpresaHomologada
    public void excluir(Long id) {
        // The record must belong to the selected company before anything is dispatched or deleted.
        ControleValidade entity = repository.findByIdAndEmpresaId(id, getEmpresaId())
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Controle de Validade"));

        // The removal event goes out before the delete, while the entity is still loaded. A
        // dispatch failure is only logged, and the delete proceeds.
        try {
            UUID empresaId = configUtils.getIdEmpresaSelecionada();
            if (empresaId != null) {
                eventDispatcher.dispatch(
                    EventMessage.builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(empresaId)
                        .tipoEvento(ETipoEvento.CONTROLE_VALIDADE_REMOVIDO)
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(entity.getId())
                        .build()
                );
            }
        } catch (Exception e) {
            log.error("Erro ao disparar evento CONTROLE_VALIDADE_REMOVIDO para validade {}: {}", entity.getId(), e.getMessage(), e);
        }

        repository.delete(entity);
    }

    /**
     * Obtém a imagem de um departamento em Base64
     */
    private String obterImagemDepartamento(Long idDepartamento) {
        // Returns the stored image bytes Base64-encoded for JSON transport, or null when the
        // department has no image.
        return departamentoImagemRepository.findByDepartamentoId(idDepartamento)
                .map(img -> Base64.getEncoder().encodeToString(img.getBytes()))
                .orElse(null);
    }

    /**
     * Calcula o status do item com base na data de vencimento e na antecedência configurada
     */
    private String calcularStatus(java.time.LocalDate dataVencimento, Integer notificarEm) {
        // Expiry is compared by whole calendar days from the server's current date. With the
        // expiry date set to today, diasRestantes is 0 and the item is not expired.
        java.time.LocalDate hoje = java.time.LocalDate.now();
        long diasRestantes = java.time.temporal.ChronoUnit.DAYS.between(hoje, dataVencimento);

        // For example, an expiry date of yesterday gives -1, so the item is VENCIDO regardless of
        // notificarEm.
        if (diasRestantes < 0) {
            return EStatusValidade.VENCIDO.getDescricao();
        }

        // For example, expiring in 3 days with notificarEm 5 gives 3 <= 5, so the status is
        // PROX_VENCIMENTO. With notificarEm null, a non-expired item is always VALIDO.
        if (notificarEm != null && diasRestantes <= notificarEm) {
            return EStatusValidade.PROX_VENCIMENTO.getDescricao();
        }

        return EStatusValidade.VALIDO.getDescricao();
    }
}
