/*
 * Synchronizes expiry-control records (ControleValidade) in two directions through the single
 * handle entry point. After a per-company check that integration is active, payloads shaped like
 * the integration DTO are treated as incoming changes: handleIncomingSync applies them to the
 * local database by creating, updating or deleting a record. Any other payload is a local change.
 * It is resolved to an entity by instance or id, mapped to ControleValidadeEntradaDTO and
 * published through EventPublisher in a new envelope. The payload's shape, not the event type,
 * decides the direction.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.dto.integracao.ControleValidadeEntradaDTO;
import br.com.galrarex.api.model.entity.stocka.ControleValidade;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.enums.EStatusValidade;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.repository.stocka.ControleValidadeRepository;
import br.com.galrarex.api.model.repository.stocka.DepartamentoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class ValidadeHandler implements EventHandler<Object> {

    @Autowired
    private ControleValidadeRepository controleValidadeRepository;

    /**
     * Injected lazily, like configService, so the bean is resolved on first use rather than when
     * this handler is built.
     */
    @Autowired
    @Lazy
    private EventPublisher eventPublisher;

    @Autowired
    @Lazy
    private ConfiguracaoIntegracaoService configService;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private ProdutoRepository produtoRepository;

    @Autowired
    private DepartamentoRepository departamentoRepository;

    @Autowired
    private UsuarioRepository usuarioRepository;

    @Autowired
    private EmpresaRepository empresaRepository;

    @Override
    @Transactional
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Validade: {}", event.getTipoEvento());

        // Only events carrying a company id are checked here. An event without one passes this
        // guard and is stopped later, in enviarMensagem or handleIncomingSync.
        if (event.getEmpresaId() != null && !configService.validarSincronizacaoAtiva(event.getEmpresaId())) {
            log.warn("Integração inativa para a empresa {}. Ignorando evento.", event.getEmpresaId());
            return;
        }

        // Direction is decided before the event type is looked at. A DTO, or a map carrying
        // dataValidade, idLocal or numeroLote, is applied locally even when its type is CRIADO or
        // ATUALIZADO, so it is never published back out.
        if (isIncomingSyncEvent(event.getPayload())) {
            log.debug("Processando sincronização de validade vinda do admin (fila): {}", event.getTipoEvento());
            handleIncomingSync(event);
            return;
        }

        // Only local changes reach this switch. Created and updated events are both published with
        // status ATIVO, and removed events with REMOVIDO.
        switch (event.getTipoEvento()) {
            case CONTROLE_VALIDADE_CRIADO, CONTROLE_VALIDADE_ATUALIZADO -> {
                log.debug("Processando envio do evento de validade criada/atualizada: {}", event.getTipoEvento());
                processarEnvioValidade(event, "ATIVO");
            }
            case CONTROLE_VALIDADE_REMOVIDO -> {
                log.debug("Processando envio do evento de validade removida: {}", event.getTipoEvento());
                processarEnvioValidade(event, "REMOVIDO");
            }
            default -> log.warn("Evento {} não suportado no módulo Validade", event.getTipoEvento());
        }
    }

    /**
     * Builds the outgoing DTO for a local change. The payload may be the entity itself or an id
     * given as a Long, Integer or numeric String; for an id, the current row is loaded. If no row
     * can be found, for example after deletion, a status-only REMOVIDO DTO is sent instead,
     * whatever status was requested.
     */
    private void processarEnvioValidade(EventMessage<Object> event, String status) {
        Object payloadObj = event.getPayload();

        if (payloadObj instanceof ControleValidadeEntradaDTO || (payloadObj instanceof Map && ((Map<?, ?>) payloadObj).containsKey("dataValidade"))) {
            log.debug("Mensagem de validade já mapeada recebida da fila. Ignorando re-envio.");
            return;
        }

        ControleValidade validade = null;
        if (payloadObj instanceof ControleValidade controle) {
            validade = controle;
        } else {
            Long idValidade = recuperarIdValidade(payloadObj);
            if (idValidade != null) {
                // A missing row yields null and falls through to the simplified removal message
                // below.
                validade = controleValidadeRepository.findById(idValidade).orElse(null);
            }
        }

        if (validade != null) {
            ControleValidadeEntradaDTO dto = mapToDTO(validade, status);
            enviarMensagem(event, dto);
        } else {
            log.warn("Controle de validade não encontrado no banco nem no payload. Enviando DTO de remoção simplificado.");
            ControleValidadeEntradaDTO dto = ControleValidadeEntradaDTO.builder()
                    .status("REMOVIDO")
                    .build();

            // For an id of 42, whether given as 42L, 42 or "42", the DTO carries idLocal 42. An
            // unparseable string leaves idLocal null.
            Long idValidade = recuperarIdValidade(payloadObj);
            if (idValidade != null) {
                dto.setIdLocal(idValidade);
            }

            enviarMensagem(event, dto);
        }
    }

    /**
     * Wraps the DTO in a fresh envelope with a new random eventId, the original company id and
     * event type, and the current local time as emission time. Without a company id nothing is
     * published.
     */
    private void enviarMensagem(EventMessage<Object> originalEvent, ControleValidadeEntradaDTO dto) {
        UUID empresaId = originalEvent.getEmpresaId();
        if (empresaId == null) {
            log.error("Não é possível enviar mensagem de validade sem especificar o ID da empresa.");
            return;
        }

        EventMessage<ControleValidadeEntradaDTO> outgoing = EventMessage.<ControleValidadeEntradaDTO>builder()
                .eventId(UUID.randomUUID())
                .empresaId(empresaId)
                .tipoEvento(originalEvent.getTipoEvento())
                .dataHoraEmissao(LocalDateTime.now())
                .payload(dto)
                .build();

        log.debug("Enviando evento de validade para o RabbitMQ. Lote: {}", dto.getNumeroLote());
        eventPublisher.publishSync(outgoing);
    }

    /**
     * Extracts a record id from a loosely typed payload. A Long is returned as is and an Integer
     * is widened. A String is parsed, so "15" gives 15L and "abc" gives null. An entity yields its
     * own id, and anything else, including a Map, yields null.
     */
    private Long recuperarIdValidade(Object payload) {
        if (payload == null) {
            return null;
        }
        if (payload instanceof Long) {
            return (Long) payload;
        }
        if (payload instanceof Integer) {
            return ((Integer) payload).longValue();
        }
        if (payload instanceof String) {
            try {
                return Long.valueOf((String) payload);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (payload instanceof ControleValidade) {
            return ((ControleValidade) payload).getId();
        }
        return null;
    }

    /**
     * Product and department ids are sent as strings. On the receiving path, resolverProdutoLocal
     * parses the product id as a Long or a UUID, and the department id is parsed only as a Long.
     * The executor is always INTEGRACAO_LOCAL.
     */
    private ControleValidadeEntradaDTO mapToDTO(ControleValidade validade, String status) {
        return ControleValidadeEntradaDTO.builder()
                .idLocal(validade.getId())
                .idProduto(validade.getProduto() != null ? validade.getProduto().getId().toString() : null)
                .idDepartamento(validade.getDepartamento() != null ? validade.getDepartamento().getId().toString() : null)
                .dataValidade(validade.getDataVencimento())
                .numeroLote(validade.getLote())
                .localizacao(validade.getLocalizacao())
                .observacoes(validade.getObservacoes())
                .status(status)
                .notificarEm(validade.getNotificarEm())
                .executor("INTEGRACAO_LOCAL")
                .build();
    }

    /**
     * Classifies a payload as incoming integration data by its type or, for a map, by the presence
     * of any one of three DTO keys. Null and all other objects, such as entities or bare ids,
     * count as local changes.
     */
    private boolean isIncomingSyncEvent(Object payloadObj) {
        if (payloadObj == null) return false;
        if (payloadObj instanceof ControleValidadeEntradaDTO) return true;
        if (payloadObj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) payloadObj;
            return map.containsKey("dataValidade") || map.containsKey("idLocal") || map.containsKey("numeroLote");
        }
        return false;
    }

    @Transactional
    public void handleIncomingSync(EventMessage<Object> event) {
        UUID idEmpresa = event.getEmpresaId();
        if (idEmpresa == null) {
            log.error("ID da empresa não informado no evento de integração");
            return;
        }

        // convertValue maps the payload onto the DTO. An incompatible value makes it throw
        // IllegalArgumentException, which is not caught in this method.
        ControleValidadeEntradaDTO payload = objectMapper.convertValue(event.getPayload(), ControleValidadeEntradaDTO.class);
        if (payload == null) {
            log.error("Payload da validade nulo ou inválido no evento de integração");
            return;
        }

        // Either the REMOVIDO event type or a status of REMOVIDO in any letter case turns the
        // event into a delete. So an ATUALIZADO event with status "removido" also deletes the
        // record.
        if (event.getTipoEvento() == ETipoEvento.CONTROLE_VALIDADE_REMOVIDO || "REMOVIDO".equalsIgnoreCase(payload.getStatus())) {
            handleLocalRemocao(idEmpresa, payload);
            return;
        }

        Empresa empresa = empresaRepository.findById(idEmpresa).orElse(null);
        if (empresa == null) {
            log.error("Empresa associada ao evento não encontrada: {}", idEmpresa);
            return;
        }

        Produto produto = resolverProdutoLocal(payload);
        if (produto == null) {
            log.warn("Produto não encontrado para validade com idProduto={}. Ignorando criação.", payload.getIdProduto());
            return;
        }

        // idLocal is treated as this database's primary key. When it is absent or matches no row,
        // a new record is created rather than the event being rejected.
        ControleValidade validade = null;
        if (payload.getIdLocal() != null) {
            validade = controleValidadeRepository.findById(payload.getIdLocal()).orElse(null);
        }

        if (validade == null) {
            log.debug("Validade não encontrada localmente. Criando nova validade para produto ID: {}", produto.getId());
            validade = new ControleValidade();
            validade.setProduto(produto);
            validade.setEmpresa(empresa);
            
            // Usuário "SISTEMA" ou, na falta dele, o primeiro usuário disponível
            Usuario usuario = usuarioRepository.findByNome("SISTEMA").orElse(null);
            // With neither a SISTEMA user nor any user at all, the new record gets a null usuario.
            if (usuario == null) {
                usuario = usuarioRepository.findAll().stream().findFirst().orElse(null);
            }
            validade.setUsuario(usuario);
        } else {
            log.debug("Validade encontrada localmente (ID: {}). Atualizando dados.", validade.getId());
        }

        // Atualizar campos com base no DTO de integração
        validade.setDataVencimento(payload.getDataValidade() != null ? payload.getDataValidade() : validade.getDataVencimento());
        // dataValidade keeps its previous value when absent, but lote, localizacao and observacoes
        // are overwritten even with null.
        validade.setLote(payload.getNumeroLote());
        validade.setLocalizacao(payload.getLocalizacao());
        validade.setObservacoes(payload.getObservacoes());
        if (payload.getQuantidade() != null) {
            validade.setStatus(EStatusValidade.VALIDO.getDescricao());
        }

        // notificarEm is only replaced when the payload sends it, so a null keeps any earlier
        // value.
        if (payload.getNotificarEm() != null) {
            validade.setNotificarEm(payload.getNotificarEm());
        }

        // A non-numeric department id is logged and leaves the current department unchanged. A
        // numeric id with no matching row sets the department to null.
        if (payload.getIdDepartamento() != null) {
            try {
                Long idDep = Long.valueOf(payload.getIdDepartamento());
                Departamento dep = departamentoRepository.findById(idDep).orElse(null);
                validade.setDepartamento(dep);
            } catch (NumberFormatException e) {
                log.warn("idDepartamento inválido: {}", payload.getIdDepartamento());
            }
        }

        // A null status becomes the literal VALIDO. ATIVO, in any letter case, becomes the
        // description of EStatusValidade.VALIDO. Any other text is stored exactly as sent.
        String status = payload.getStatus() != null ? payload.getStatus() : "VALIDO";
        if ("ATIVO".equalsIgnoreCase(status)) {
            status = EStatusValidade.VALIDO.getDescricao();
        }
        validade.setStatus(status);

        controleValidadeRepository.save(validade);
        log.debug("Validade local sincronizada com sucesso: ID {} para produto {}", validade.getId(), produto.getId());
    }

    /**
     * Deletes by idLocal only. A payload without idLocal, or with one that matches no row, is
     * logged and ignored, so repeating a removal has no further effect.
     */
    private void handleLocalRemocao(UUID idEmpresa, ControleValidadeEntradaDTO payload) {
        ControleValidade validade = null;
        if (payload.getIdLocal() != null) {
            validade = controleValidadeRepository.findById(payload.getIdLocal()).orElse(null);
        }

        if (validade == null) {
            log.warn("Validade para remoção não encontrada localmente na empresa {}. Ignorando.", idEmpresa);
            return;
        }

        controleValidadeRepository.delete(validade);
        log.debug("Validade ID: {} removida localmente via evento de integração para Empresa ID: {}", validade.getId(), idEmpresa);
    }

    /**
     * Finds the local Produto for an incoming record. A null idProduto always yields null, even
     * when idLocal matches an existing record. Otherwise an existing record's own product takes
     * precedence over idProduto. Failing that, "12" is looked up as primary key 12, and a
     * non-numeric value is parsed as a UUID and matched on idRetaguarda. A string that is neither
     * yields null.
     */
    private Produto resolverProdutoLocal(ControleValidadeEntradaDTO payload) {
        if (payload.getIdProduto() == null) return null;

        // Verificar se a validade já existe localmente pelo ID local para recuperar o produto
        if (payload.getIdLocal() != null) {
            Optional<ControleValidade> existente = controleValidadeRepository.findById(payload.getIdLocal());
            if (existente.isPresent()) {
                return existente.get().getProduto();
            }
        }

        // Fallback: tentar localizar o produto local no repositório via ID interno ou ID da retaguarda
        try {
            Long idProduto = Long.valueOf(payload.getIdProduto());
            return produtoRepository.findById(idProduto).orElse(null);
        } catch (NumberFormatException e) {
            try {
                UUID uuid = UUID.fromString(payload.getIdProduto());
                return produtoRepository.findByIdRetaguarda(uuid).orElse(null);
            } catch (IllegalArgumentException ex) {
                return null;
            }
        }
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.VALIDADE;
    }
}
