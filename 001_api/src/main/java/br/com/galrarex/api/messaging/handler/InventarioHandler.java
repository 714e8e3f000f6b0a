/*
 * Publishes inventory data to the integration queue for the INVENTARIO module. After the same
 * active-integration check the other handlers use, a criado/iniciado/finalizado event resolves an
 * inventory id from the payload, loads the Inventario and publishes one mapped
 * InventarioIntegracaoEventoDTO. SYNC_INVENTARIOS instead republishes every inventory of the
 * company, one message each. mapToEvento assembles the message from several repositories: the
 * inventory header, its highest-ciclo contagem, and all its items, with product ids translated to
 * remote ids. Name-based UUIDs make the user and contagem identifiers come out the same on every
 * send.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.dto.integracao.ContagemEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.ContagemItemEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.InventarioEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.InventarioIntegracaoEventoDTO;
import br.com.galrarex.api.model.entity.stocka.Contagem;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.repository.stocka.ContagemRepository;
import br.com.galrarex.api.model.repository.stocka.InventarioRepository;
import br.com.galrarex.api.model.repository.stocka.ItemInventarioRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Handler para processamento de eventos relacionados ao Inventário.
 */
@Slf4j
@Component
public class InventarioHandler implements EventHandler<Object> {

    @Autowired
    private InventarioRepository inventarioRepository;

    @Autowired
    private ItemInventarioRepository itemInventarioRepository;

    @Autowired
    private ContagemRepository contagemRepository;

    @Autowired
    private ProdutoRepository produtoRepository;

    @Autowired
    private UsuarioRepository usuarioRepository;

    @Autowired
    @Lazy
    private EventPublisher eventPublisher;

    @Autowired
    @Lazy
    private ConfiguracaoIntegracaoService configService;

    @Override
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Inventário: {}", event.getTipoEvento());

        // Valida se a integração está ativa para a empresa antes de processar
        if (event.getEmpresaId() != null) {
            // Runs only when empresaId is present. Events without it skip the check and go on to
            // the dispatch below.
            if (!configService.validarSincronizacaoAtiva(event.getEmpresaId())) {
                log.warn("Integração inativa para a empresa {}. Ignorando evento.", event.getEmpresaId());
                return;
            }
        }

        // Only the three lifecycle events and the full-sync command do any work. Other types are
        // logged as unsupported and ignored.
        switch (event.getTipoEvento()) {
            case INVENTARIO_CRIADO:
            case INVENTARIO_INICIADO:
            case INVENTARIO_FINALIZADO:
                log.debug("Processando envio do evento de inventário: {}", event.getTipoEvento());
                processarEnvioInventario(event);
                break;

            case SYNC_INVENTARIOS:
                log.debug("Processando comando SYNC_INVENTARIOS para a empresa: {}", event.getEmpresaId());
                processarSincronizacaoTotal(event);
                break;

            default:
                log.warn("Evento {} não suportado no módulo Inventário", event.getTipoEvento());
        }
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.INVENTARIO;
    }

    /**
     * Publishes a single inventory, but does not resend messages that are already in mapped form.
     */
    private void processarEnvioInventario(EventMessage<Object> event) {
        Object payloadObj = event.getPayload();

        // Se o payload já for um DTO mapeado, ignora o re-envio
        if (payloadObj instanceof InventarioIntegracaoEventoDTO || (payloadObj instanceof Map && ((Map<?,?>) payloadObj).containsKey("inventario"))) {
            // A typed InventarioIntegracaoEventoDTO, or a Map with an inventario key, counts as
            // already mapped. Without this return, such payloads would reach
            // recuperarIdInventario, which finds no id in them and logs an error.
            log.debug("Mensagem de inventário já mapeada recebida da fila. Ignorando re-envio.");
            return;
        }

        Long idInventario = recuperarIdInventario(payloadObj);

        if (idInventario == null) {
            log.error("Não foi possível recuperar o ID do inventário a partir do payload recebido.");
            return;
        }

        // The inventory is always fetched by id, even when the payload was the entity itself. The
        // outgoing company id comes from the inventory's Empresa and falls back to the event's
        // when that is null.
        inventarioRepository.findById(idInventario).ifPresentOrElse(inventario -> {
            InventarioIntegracaoEventoDTO payload = mapToEvento(inventario);

            EventMessage<InventarioIntegracaoEventoDTO> outgoing = EventMessage.<InventarioIntegracaoEventoDTO>builder()
                    .eventId(UUID.randomUUID())
                    .empresaId(inventario.getEmpresa() != null ? inventario.getEmpresa().getId() : event.getEmpresaId())
                    .tipoEvento(event.getTipoEvento())
                    .dataHoraEmissao(LocalDateTime.now())
                    .payload(payload)
                    .build();

            log.debug("Enviando evento de inventário mapeado para o RabbitMQ. Descrição: {}", payload.getInventario().getDescricao());
            eventPublisher.publishSync(outgoing);
        }, () -> log.error("Inventário com ID {} não encontrado no banco de dados para integração.", idInventario));
    }

    /**
     * Publishes one message per inventory of the company, each with its own eventId and the
     * SYNC_INVENTARIOS type. Without a company id there is nothing to select, so it stops.
     */
    private void processarSincronizacaoTotal(EventMessage<Object> event) {
        if (event.getEmpresaId() == null) {
            log.warn("Não é possível realizar sincronização total de inventários sem especificar o ID da empresa.");
            return;
        }

        List<Inventario> inventarios = inventarioRepository.findAllByEmpresaId(event.getEmpresaId());

        if (inventarios.isEmpty()) {
            log.debug("Nenhum inventário encontrado para a empresa {}", event.getEmpresaId());
            return;
        }

        log.debug("Sincronizando {} inventários para a empresa {}", inventarios.size(), event.getEmpresaId());

        for (Inventario inventario : inventarios) {
            // Errors are caught per inventory, so one failing mapping or publish does not stop the
            // rest of the loop.
            try {
                InventarioIntegracaoEventoDTO payload = mapToEvento(inventario);

                EventMessage<InventarioIntegracaoEventoDTO> outgoing = EventMessage.<InventarioIntegracaoEventoDTO>builder()
                        .eventId(UUID.randomUUID())
                        .empresaId(event.getEmpresaId())
                        .tipoEvento(event.getTipoEvento())
                        .dataHoraEmissao(LocalDateTime.now())
                        .payload(payload)
                        .build();

                eventPublisher.publishSync(outgoing);
            } catch (Exception e) {
                log.error("Erro ao sincronizar inventário ID {} para a empresa {}: {}", inventario.getId(), event.getEmpresaId(), e.getMessage(), e);
            }
        }
    }

    /**
     * Accepts the id as a Long, an Integer, a numeric String or the entity itself. For example,
     * "42" gives 42L, while "abc" gives null, as does any other type such as a Map.
     */
    private Long recuperarIdInventario(Object payload) {
        if (payload == null) return null;
        if (payload instanceof Long idLong) return idLong;
        if (payload instanceof Integer idInteger) return idInteger.longValue();
        if (payload instanceof String idString) {
            try {
                return Long.valueOf(idString);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (payload instanceof Inventario inventarioPayload) return inventarioPayload.getId();
        return null;
    }

    /**
     * Mapeia o Inventário local para o evento de integração com a retaguarda.
     */
    private InventarioIntegracaoEventoDTO mapToEvento(Inventario inventario) {
        // Only the date part of the registration timestamp is sent. When there is none, today's
        // date is used.
        LocalDate dataRegistro = inventario.getDataRegistro() != null ? inventario.getDataRegistro().toLocalDate() : LocalDate.now();
        UUID idUsuario = null;
        String nomeUsuario = null;

        // The local user id is turned into a name-based (type 3) UUID of its text form, so the
        // same user always maps to the same UUID. The name stays null when no user row is found.
        if (inventario.getIdUsuario() != null) {
            idUsuario = UUID.nameUUIDFromBytes(inventario.getIdUsuario().toString().getBytes());
            Optional<Usuario> optUser = usuarioRepository.findById(inventario.getIdUsuario());
            if (optUser.isPresent()) {
                nomeUsuario = optUser.get().getNome();
            }
        } else {
            // When there is no user, a fixed UUID derived from the text sistema-default stands for
            // the responsible party, and no name is sent.
            idUsuario = UUID.nameUUIDFromBytes("sistema-default".getBytes());
        }

        InventarioEntradaDTO inventarioDTO = InventarioEntradaDTO.builder()
                .id(inventario.getIdRetaguarda())
                .idLocal(inventario.getId())
                .descricao(inventario.getDescricao())
                .data(dataRegistro)
                .idUsuarioResponsavel(idUsuario)
                .nomeUsuarioResponsavel(nomeUsuario)
                .build();

        // Contagens come sorted by ciclo ascending, so the last element has the highest ciclo.
        // With no contagens, the contagem fields fall back to the inventory's own values.
        List<Contagem> contagens = contagemRepository.findAllByInventarioOrderByCicloAsc(inventario);
        Contagem ultimaContagem = contagens.isEmpty() ? null : contagens.get(contagens.size() - 1);

        // For example, a last contagem with a blank descricao on inventory "Loja 1" is named
        // "Contagem - Loja 1".
        String nomeContagem = (ultimaContagem != null && ultimaContagem.getDescricao() != null && !ultimaContagem.getDescricao().isBlank())
                ? ultimaContagem.getDescricao()
                : "Contagem - " + inventario.getDescricao();

        ContagemEntradaDTO contagemDTO = ContagemEntradaDTO.builder()
                .idLocal(ultimaContagem != null ? ultimaContagem.getId() : inventario.getId())
                .nome(nomeContagem)
                .idUsuarioResponsavel(idUsuario)
                .nomeUsuarioResponsavel(nomeUsuario)
                .build();

        List<ItemInventario> itensLocais = itemInventarioRepository.findAllByInventario(inventario);

        // This deterministic id is shared by every item. For example, contagem 7 yields the
        // name-based UUID of "contagem-7". With no contagem, the inventory id is used instead.
        UUID idContagem = ultimaContagem != null ? UUID.nameUUIDFromBytes(("contagem-" + ultimaContagem.getId()).getBytes()) : UUID.nameUUIDFromBytes(("contagem-" + inventario.getId()).getBytes());

        List<ContagemItemEntradaDTO> itensDTO = new ArrayList<>();
        if (itensLocais != null) {
            for (ItemInventario item : itensLocais) {
                // Items without a product are not sent.
                if (item.getIdProduto() == null) continue;

                String idProdutoStr = item.getIdProduto();
                String resolvedIdProduto = idProdutoStr;

                // A numeric product id is swapped for that product's remote id when one exists,
                // e.g. "15" becomes the idRetaguarda of product 15. Otherwise, and for non-numeric
                // ids, the local string is sent unchanged.
                try {
                    Long localProdId = Long.parseLong(idProdutoStr);
                    Optional<Produto> optProd = produtoRepository.findById(localProdId);
                    if (optProd.isPresent() && optProd.get().getIdRetaguarda() != null) {
                        resolvedIdProduto = optProd.get().getIdRetaguarda().toString();
                    }
                } catch (NumberFormatException e) {
                    log.warn("Produto ID '{}' não é um Long válido. Enviando como está.", idProdutoStr);
                }

                String enderecoItem = item.getEndereco();
                // A null or blank item endereco falls back to the endereco of the item's
                // subcontagem.
                if ((enderecoItem == null || enderecoItem.isBlank()) && item.getSubcontagem() != null) {
                    enderecoItem = item.getSubcontagem().getEndereco();
                }

                Integer cicloItem = item.getCiclo();
                // The item's own ciclo comes first, then its subcontagem's contagem's ciclo. The
                // last contagem's ciclo is used only when the item has no subcontagem with a
                // contagem, so a null ciclo on that contagem stays null.
                if (cicloItem == null && item.getSubcontagem() != null && item.getSubcontagem().getContagem() != null) {
                    cicloItem = item.getSubcontagem().getContagem().getCiclo();
                } else if (cicloItem == null && ultimaContagem != null) {
                    cicloItem = ultimaContagem.getCiclo();
                }

                // When the item has no non-blank observation, observacoes falls back to "Lote: "
                // plus the lot id. When there is no lot either, it is null.
                itensDTO.add(ContagemItemEntradaDTO.builder()
                        .idLocal(item.getId())
                        .idProduto(resolvedIdProduto)
                        .quantidadeContada(item.getQtde())
                        .quantidadePerdida(item.getQtdePerdida())
                        .perdasJson(item.getPerdasJson())
                        .observacoes(item.getObservacoes() != null && !item.getObservacoes().isBlank() ? item.getObservacoes() : (item.getIdLote() != null ? "Lote: " + item.getIdLote() : null))
                        .endereco(enderecoItem)
                        .ciclo(cicloItem)
                        .idContagem(idContagem)
                        .build());
            }
        }

        // Each inventory sends a single contagem header, while the items list holds every item of
        // the inventory regardless of ciclo.
        return InventarioIntegracaoEventoDTO.builder()
                .inventario(inventarioDTO)
                .contagem(contagemDTO)
                .itens(itensDTO)
                .build();
    }
}
