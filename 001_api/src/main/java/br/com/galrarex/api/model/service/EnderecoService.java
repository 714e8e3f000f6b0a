/*
 * Manages storage addresses belonging to a company: listing, lookup, single and batch creation,
 * update and deletion. Every public method first calls resolverEmpresaId, then scopes its
 * repository queries by that company id, so one company never reads or changes another's
 * addresses. Creation, update and deletion each emit an event through dispararEvento after the
 * repository call. A dispatch failure is only logged, so the database change is kept.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.dto.requests.EnderecoRequestDTO;
import br.com.galrarex.api.model.dto.response.EnderecoResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Endereco;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.EnderecoParser;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.EnderecoRepository;
import br.com.galrarex.api.util.ConfigUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serviço de gerenciamento de endereços.
 *
 * Fluxo:
 * - Resolvendo empresa via ConfigUtils
 * - Estado/recurso inválido -> ValidacoesException
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class EnderecoService {

    private final EnderecoRepository enderecoRepository;
    private final EmpresaRepository empresaRepository;
    private final ConfigUtils configUtils;

    /**
     * Sole outlet for address events; every call to it goes through dispararEvento, which catches
     * whatever it throws.
     */
    @Lazy
    private final EventDispatcher eventDispatcher;

    /**
     * Resolve a empresa alvo da operação.
     *
     * Ordem de resolução:
     * 1) idEmpresa informado explicitamente
     * 2) empresa selecionada nas configs
     * 3) primeira empresa existente no banco
     */
    public UUID resolverEmpresaId(UUID idEmpresa) {
        if (idEmpresa != null) return idEmpresa;

        UUID selecionada = configUtils.getIdEmpresaSelecionada();
        if (selecionada != null) return selecionada;

        // Last fallback when neither an explicit nor a configured id exists; an empty company
        // table makes every public method fail here with a ValidacoesException.
        return empresaRepository.findAll()
                .stream()
                .findFirst()
                .map(Empresa::getId)
                .orElseThrow(() -> new ValidacoesException("Nenhuma empresa encontrada no sistema local"));
    }

    public Page<EnderecoResponseDTO> listar(UUID idEmpresa, String pesquisa, Pageable pageable) {
        UUID empresaId = resolverEmpresaId(idEmpresa);
        // The search text is passed through unchanged; Page.map converts each entity and keeps the
        // page number, size and total.
        Page<Endereco> page = enderecoRepository.listarPorEmpresaPaginado(empresaId, pesquisa, pageable);
        return page.map(EnderecoParser::toDTO);
    }

    public List<EnderecoResponseDTO> listarTodos(UUID idEmpresa) {
        UUID empresaId = resolverEmpresaId(idEmpresa);
        List<Endereco> list = enderecoRepository.findByEmpresaIdOrderByCodigoAsc(empresaId);
        return EnderecoParser.toDTOList(list);
    }

    public EnderecoResponseDTO buscarPorId(UUID idEmpresa, Long id) {
        UUID empresaId = resolverEmpresaId(idEmpresa);
        // Filtering by both id and company means an existing id owned by another company still
        // ends in the not-found error.
        Endereco endereco = enderecoRepository.findByIdAndEmpresaId(id, empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Endereço"));
        return EnderecoParser.toDTO(endereco);
    }

    @Transactional
    public EnderecoResponseDTO salvar(UUID idEmpresa, EnderecoRequestDTO dto) {
        UUID empresaId = resolverEmpresaId(idEmpresa);

        // The resolved id is not checked by resolverEmpresaId, so the company is loaded here and a
        // missing one is rejected before anything is built.
        Empresa empresa = empresaRepository.findById(empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));

        // Codes must be unique within a company; a duplicate aborts the whole call before any save
        // or event.
        if (enderecoRepository.findByEmpresaIdAndCodigo(empresaId, dto.getCodigo()).isPresent()) {
            throw new ValidacoesException("Já existe um endereço com o código " + dto.getCodigo());
        }

        Endereco endereco = EnderecoParser.fromRequest(dto, empresa);
        // Reassigned so the generated id is available for the event and the response.
        endereco = enderecoRepository.save(endereco);

        dispararEvento(empresaId, ETipoEvento.ENDERECO_CRIADO, endereco.getId());

        return EnderecoParser.toDTO(endereco);
    }

    @Transactional
    public List<EnderecoResponseDTO> salvarLote(UUID idEmpresa, List<EnderecoRequestDTO> dtos) {
        UUID empresaId = resolverEmpresaId(idEmpresa);

        Empresa empresa = empresaRepository.findById(empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));

        // Only addresses whose code is not yet stored are collected for the single saveAll below.
        List<Endereco> novos = new ArrayList<>();
        Set<String> codigosLote = new HashSet<>();

        // Regra: ignora códigos já existentes (não falha o batch inteiro)
        for (EnderecoRequestDTO dto : dtos) {
            // Each code is checked against earlier items in this list and against the database.
            // Example: codes A and B where A already exists saves only B, fires one event and
            // returns a one-element list.
            if (codigosLote.add(dto.getCodigo())
                    && enderecoRepository.findByEmpresaIdAndCodigo(empresaId, dto.getCodigo()).isEmpty()) {
                Endereco endereco = EnderecoParser.fromRequest(dto, empresa);
                novos.add(endereco);
            }
        }

        novos = enderecoRepository.saveAll(novos);

        for (Endereco e : novos) {
            // One ENDERECO_CRIADO event per stored address, using the ids assigned by saveAll.
            dispararEvento(empresaId, ETipoEvento.ENDERECO_CRIADO, e.getId());
        }

        return EnderecoParser.toDTOList(novos);
    }

    @Transactional
    public EnderecoResponseDTO atualizar(UUID idEmpresa, Long id, EnderecoRequestDTO dto) {
        UUID empresaId = resolverEmpresaId(idEmpresa);

        Endereco endereco = enderecoRepository.findByIdAndEmpresaId(id, empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Endereço"));

        // Regra: se mudou o código, checar duplicidade
        if (!endereco.getCodigo().equalsIgnoreCase(dto.getCodigo())
                && enderecoRepository.findByEmpresaIdAndCodigo(empresaId, dto.getCodigo()).isPresent()) {
            throw new ValidacoesException("Já existe um endereço com o código " + dto.getCodigo());
        }

        endereco.setCodigo(dto.getCodigo());
        endereco.setCorredor(dto.getCorredor());
        endereco.setModulo(dto.getModulo());
        endereco.setPrateleira(dto.getPrateleira());
        // A null ativo leaves the current flag untouched; the other three fields are always
        // overwritten, even with null.
        if (dto.getAtivo() != null) endereco.setAtivo(dto.getAtivo());

        // qrCodeData reflete o código atual
        endereco.setQrCodeData("ENDERECO:" + endereco.getCodigo());

        // Runs after qrCodeData is rebuilt from the new code, so code "A-01" is stored with
        // "ENDERECO:A-01".
        endereco = enderecoRepository.save(endereco);

        dispararEvento(empresaId, ETipoEvento.ENDERECO_ATUALIZADO, endereco.getId());

        return EnderecoParser.toDTO(endereco);
    }

    @Transactional
    public void excluir(UUID idEmpresa, Long id) {
        UUID empresaId = resolverEmpresaId(idEmpresa);

        Endereco endereco = enderecoRepository.findByIdAndEmpresaId(id, empresaId)
                .orElseThrow(() -> new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Endereço"));

        // The deletion event carries the whole entity rather than its id and is sent before the
        // delete is issued.
        dispararEvento(empresaId, ETipoEvento.ENDERECO_REMOVIDO, endereco);

        enderecoRepository.delete(endereco);
    }

    /**
     * Wraps the payload in a message with a fresh random eventId and the current local time. Any
     * exception is logged and swallowed, so callers never see dispatch errors.
     */
    private void dispararEvento(UUID empresaId, ETipoEvento tipoEvento, Object payload) {
        try {
            eventDispatcher.dispatch(
                    EventMessage.builder()
                            .eventId(UUID.randomUUID())
                            .empresaId(empresaId)
                            .tipoEvento(tipoEvento)
                            .dataHoraEmissao(LocalDateTime.now())
                            .payload(payload)
                            .build()
            );
        } catch (Exception e) {
            // Falha no envio do evento não interrompe a operação principal.
            log.error("Erro ao disparar evento {} de endereço: {}", tipoEvento, e.getMessage(), e);
        }
    }
}
