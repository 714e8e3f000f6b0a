/*
 * Keeps address (Endereco) records in step in both directions for the ENDERECO module. handle
 * first drops the event when the company's active-integration check fails, then decides by payload
 * shape. A payload that looks like an integration record coming from the queue is written into the
 * local table: created, updated or deleted. A locally raised criado/atualizado/removido event is
 * turned into an EnderecoIntegracaoDTO by EnderecoParser and published with publishSync. Incoming
 * records are matched first by remote id (idRetaguarda), then by company plus codigo, and deletion
 * uses the same order.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.dto.integracao.EnderecoIntegracaoDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Endereco;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.parser.EnderecoParser;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.EnderecoRepository;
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

/**
 * Handler para processamento de eventos relacionados a Endereco.
 */
@Slf4j
@Component
public class EnderecoHandler implements EventHandler<Object> {

  @Autowired
  private EnderecoRepository enderecoRepository;

  @Autowired
  private EmpresaRepository empresaRepository;

  @Autowired
  @Lazy
  private EventPublisher eventPublisher;

  @Autowired
  @Lazy
  private ConfiguracaoIntegracaoService configService;

  /**
   * Converts a generic Map payload from the queue into EnderecoIntegracaoDTO in
   * handleIncomingSync.
   */
  @Autowired
  private ObjectMapper objectMapper;

  @Override
  public EModuloEvento getModule() {
    return EModuloEvento.ENDERECO;
  }

  @Override
  @Transactional
  public void handle(EventMessage<Object> event) {
    log.debug("Recebido evento de Endereço: {}", event.getTipoEvento());

    // The check runs only when the event carries a company id, so an event with a null empresaId
    // skips it. Both the incoming path and enviarMensagem later stop on that missing id.
    if (event.getEmpresaId() != null) {
      if (!configService.validarSincronizacaoAtiva(event.getEmpresaId())) {
        log.warn("Integração inativa para a empresa {}. Ignorando evento de endereço.", event.getEmpresaId());
        return;
      }
    }

    // Verifica se o payload é um evento vindo da retaguarda/admin
    if (isIncomingSyncEvent(event.getPayload())) {
      log.debug("Processando sincronização de endereço vinda da retaguarda (fila): {}", event.getTipoEvento());
      // This check comes before the switch because an incoming record may also carry
      // ENDERECO_CRIADO or ENDERECO_ATUALIZADO. In the switch it would reach
      // processarEnvioEndereco, which accepts only an Endereco or a Long and would just log a
      // warning.
      handleIncomingSync(event);
      return;
    }

    // Se for um evento criado/atualizado local, envia para o RabbitMQ
    switch (event.getTipoEvento()) {
      case ENDERECO_CRIADO:
      case ENDERECO_ATUALIZADO:
        log.debug("Processando envio do evento de endereço criado/atualizado: {}", event.getTipoEvento());
        processarEnvioEndereco(event, "ATIVO");
        break;

      case ENDERECO_REMOVIDO:
        log.debug("Processando envio do evento de endereço removido: {}", event.getTipoEvento());
        processarEnvioEndereco(event, "REMOVIDO");
        break;

      default:
        log.warn("Evento {} não suportado no módulo Endereço", event.getTipoEvento());
    }
  }

  /**
   * Detects payloads shaped like an integration record rather than a local entity or id. A typed
   * EnderecoIntegracaoDTO always qualifies.
   */
  private boolean isIncomingSyncEvent(Object payloadObj) {
    if (payloadObj == null) {
      return false;
    }
    if (payloadObj instanceof EnderecoIntegracaoDTO) {
      return true;
    }
    if (payloadObj instanceof Map<?, ?> map) {
      // A Map counts as incoming only when it has codigo plus at least one of id, qrCodeData or
      // idLocal. For example, {codigo: "A1", idLocal: 5} is incoming, while {codigo: "A1"} alone
      // is not.
      return map.containsKey("codigo")
          && (map.containsKey("id") || map.containsKey("qrCodeData") || map.containsKey("idLocal"));
    }
    return false;
  }

  @Transactional
  public void handleIncomingSync(EventMessage<Object> event) {
    UUID idEmpresa = event.getEmpresaId();
    if (idEmpresa == null) {
      log.error("ID da empresa não informado no evento de endereço");
      return;
    }

    // convertValue accepts both a Map and an already typed DTO. A null payload converts to null,
    // and the event is dropped.
    EnderecoIntegracaoDTO payload = objectMapper.convertValue(event.getPayload(), EnderecoIntegracaoDTO.class);
    if (payload == null) {
      log.error("Payload do endereço nulo ou inválido no evento de integração");
      return;
    }

    // Removal applies when the event type is ENDERECO_REMOVIDO or the payload status is "removido"
    // in any letter case, so a status-only removal inside an ATUALIZADO event still deletes. This
    // runs before the company is loaded, so a removal does not need the Empresa row.
    if (event.getTipoEvento() == ETipoEvento.ENDERECO_REMOVIDO
        || "REMOVIDO".equalsIgnoreCase(payload.getStatus())) {
      handleLocalRemocao(idEmpresa, payload);
      return;
    }

    Empresa empresa = empresaRepository.findById(idEmpresa).orElse(null);
    if (empresa == null) {
      log.error("Empresa associada ao evento não encontrada: {}", idEmpresa);
      return;
    }

    // The remote id is looked up first, then codigo within this company. A record found only by
    // codigo gets linked to the remote id in the update branch below.
    Endereco endereco = null;
    if (payload.getId() != null) {
      endereco = enderecoRepository.findByIdRetaguarda(payload.getId()).orElse(null);
    }
    if (endereco == null && payload.getCodigo() != null) {
      endereco = enderecoRepository.findByEmpresaIdAndCodigo(idEmpresa, payload.getCodigo()).orElse(null);
    }

    if (endereco == null) {
      log.debug("Endereço não encontrado localmente. Criando novo endereço: {}", payload.getCodigo());
      // New records are marked as coming from STOCKA_ADMIN. ativo defaults to true, and qrCodeData
      // defaults to "ENDERECO:" plus codigo, e.g. codigo A-01 gives ENDERECO:A-01.
      endereco = Endereco.builder()
          .empresa(empresa)
          .origemCadastro(OrigemCadastro.STOCKA_ADMIN)
          .idRetaguarda(payload.getId())
          .codigo(payload.getCodigo())
          .corredor(payload.getCorredor())
          .modulo(payload.getModulo())
          .prateleira(payload.getPrateleira())
          .ativo(payload.getAtivo() != null ? payload.getAtivo() : true)
          .qrCodeData(payload.getQrCodeData() != null ? payload.getQrCodeData() : "ENDERECO:" + payload.getCodigo())
          .build();
    } else {
      log.debug("Endereço encontrado localmente (ID: {}). Atualizando dados.", endereco.getId());
      if (payload.getId() != null) {
        endereco.setIdRetaguarda(payload.getId());
      }
      // codigo, corredor, modulo and prateleira are overwritten even when the payload holds null.
      // idRetaguarda, ativo and qrCodeData keep their stored values when the payload lacks them.
      endereco.setCodigo(payload.getCodigo());
      endereco.setCorredor(payload.getCorredor());
      endereco.setModulo(payload.getModulo());
      endereco.setPrateleira(payload.getPrateleira());
      if (payload.getAtivo() != null) {
        endereco.setAtivo(payload.getAtivo());
      }
      if (payload.getQrCodeData() != null) {
        endereco.setQrCodeData(payload.getQrCodeData());
      }
    }

    // One save covers both the newly built entity and the updated one.
    enderecoRepository.save(endereco);
  }

  /**
   * Deletes the matching local record, if one exists. When neither key finds a record, nothing
   * happens and nothing is logged.
   */
  private void handleLocalRemocao(UUID idEmpresa, EnderecoIntegracaoDTO payload) {
    Optional<Endereco> enderecoOpt = Optional.empty();
    if (payload.getId() != null) {
      enderecoOpt = enderecoRepository.findByIdRetaguarda(payload.getId());
    }
    if (enderecoOpt.isEmpty() && payload.getCodigo() != null) {
      enderecoOpt = enderecoRepository.findByEmpresaIdAndCodigo(idEmpresa, payload.getCodigo());
    }

    enderecoOpt.ifPresent(endereco -> {
      log.info("Removendo endereço local ID: {}, Código: {}", endereco.getId(), endereco.getCodigo());
      enderecoRepository.delete(endereco);
    });
  }

  /**
   * Accepts either the Endereco entity itself or its Long id, which is loaded from the repository.
   * Any other payload type, or an id with no row, only logs a warning.
   */
  private void processarEnvioEndereco(EventMessage<Object> event, String status) {
    Object payloadObj = event.getPayload();
    Endereco endereco = null;

    if (payloadObj instanceof Endereco end) {
      endereco = end;
    } else if (payloadObj instanceof Long id) {
      endereco = enderecoRepository.findById(id).orElse(null);
    }

    if (endereco != null) {
      EnderecoIntegracaoDTO dto = EnderecoParser.toIntegracaoDTO(endereco, status);
      enviarMensagem(event, dto);
    } else {
      log.warn("Endereço não encontrado no banco nem no payload. Não foi possível enviar evento de endereço.");
    }
  }

  /**
   * Wraps the DTO in a new EventMessage with a fresh eventId and the current time, keeping the
   * original company and event type. Without a company id nothing is published.
   */
  private void enviarMensagem(EventMessage<Object> originalEvent, EnderecoIntegracaoDTO dto) {
    UUID empresaId = originalEvent.getEmpresaId();
    if (empresaId == null) {
      log.error("Não é possível enviar mensagem de endereço sem especificar o ID da empresa.");
      return;
    }

    EventMessage<EnderecoIntegracaoDTO> outgoing = EventMessage.<EnderecoIntegracaoDTO>builder()
        .eventId(UUID.randomUUID())
        .empresaId(empresaId)
        .tipoEvento(originalEvent.getTipoEvento())
        .dataHoraEmissao(LocalDateTime.now())
        .payload(dto)
        .build();

    log.debug("Enviando evento de endereço para o RabbitMQ (sync). Código: {}",
        dto.getCodigo());
    eventPublisher.publishSync(outgoing);
  }
}
