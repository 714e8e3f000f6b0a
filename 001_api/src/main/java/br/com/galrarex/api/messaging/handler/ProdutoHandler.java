/*
 * Moves product data between the local store and the admin side through messaging events. handle
 * first drops events for a company whose integration is inactive. It then routes by event type and
 * payload shape: retaguarda id updates, inbound product data from the queue, locally triggered
 * create/update/remove events and full-sync commands. Inbound data is upserted into Produto
 * together with its unit, department, image and codes. Outbound data is mapped into the same
 * ProdutoEntradaDTO, and the local dataRegistro compared with the admin's atualizadoEm decides
 * which side's copy wins.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.dto.integracao.ProdutoEntradaDTO;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.ProdutoCodigo;
import br.com.galrarex.api.model.entity.stocka.ProdutoImagem;
import br.com.galrarex.api.model.entity.stocka.UnidadeMedida;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.repository.stocka.DepartamentoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoCodigoRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoImagemRepository;
import br.com.galrarex.api.model.repository.stocka.ProdutoRepository;
import br.com.galrarex.api.model.repository.stocka.UnidadeMedidaRepository;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class ProdutoHandler implements EventHandler<Object> {

    /**
     * Loads and saves Produto rows by local id, idRetaguarda, codigoPrincipal and empresa. Every
     * path in this class goes through it.
     */
    @Autowired
    private ProdutoRepository produtoRepository;

    /**
     * Holds a product's extra codes, told apart by type strings such as EAN13, EAN and CHAMADA. It
     * also supplies the next CHAMADA number.
     */
    @Autowired
    private ProdutoCodigoRepository produtoCodigoRepository;

    /**
     * The inbound path reads and writes one image per product through findByProdutoId. mapToDTO
     * reads only the first row of findAllByProduto_Id.
     */
    @Autowired
    private ProdutoImagemRepository produtoImagemRepository;

    /**
     * Injected lazily, so Spring supplies a proxy and resolves the real publisher on its first
     * call. Every outgoing message in this class goes through publishSync.
     */
    @Autowired
    @Lazy
    private EventPublisher eventPublisher;

    /**
     * Also a lazy proxy. It is consulted only in handle, and only when the event carries an
     * empresaId.
     */
    @Autowired
    @Lazy
    private ConfiguracaoIntegracaoService configService;

    /**
     * Converts untyped payloads, such as Maps from the queue, into ProdutoEntradaDTO or into the
     * sync command DTO.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Used only on the inbound path, to attach the owning Empresa to new products, units,
     * departments and images.
     */
    @Autowired
    private EmpresaRepository empresaRepository;

    /**
     * Finds or creates the UnidadeMedida named by an inbound payload.
     */
    @Autowired
    private UnidadeMedidaRepository unidadeMedidaRepository;

    /**
     * Finds or creates the Departamento that matches an inbound grupo.
     */
    @Autowired
    private DepartamentoRepository departamentoRepository;

    /**
     * The checks run in a fixed order and each match returns. So an ATUALIZAR_ID_RETAGUARDA event
     * never reaches the payload-shape test, and any product-shaped payload is treated as inbound
     * sync whatever its tipoEvento.
     */
    @Override
    @Transactional
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Produto: {}", event.getTipoEvento());

        // Without an empresaId the integration check is skipped and the event goes on. With one,
        // an inactive configuration stops everything here.
        if (event.getEmpresaId() != null && !configService.validarSincronizacaoAtiva(event.getEmpresaId())) {
            log.warn("Integração inativa para a empresa {}. Ignorando evento.", event.getEmpresaId());
            return;
        }

        // Se for o evento de atualização de ID da retaguarda, processa e finaliza
        if (event.getTipoEvento() == ETipoEvento.ATUALIZAR_ID_RETAGUARDA) {
            atualizarIdRetaguarda(event);
            return;
        }

        // Verifica se o payload é uma sincronização vinda do admin (via fila) ao invés
        // de um disparo local de persistência
        if (isIncomingSyncEvent(event.getPayload())) {
            log.debug("Processando sincronização de produto vinda do admin (fila): {}", event.getTipoEvento());
            handleIncomingSync(event);
            return;
        }

        // Only payloads that are not product-shaped reach this switch, for example a Produto
        // entity, a numeric id or a command payload.
        switch (event.getTipoEvento()) {
            case PRODUTO_CRIADO:
            case PRODUTO_ATUALIZADO:
                log.debug("Processando envio do evento de produto criado/atualizado: {}", event.getTipoEvento());
                // ATIVO is only a fallback; mapToDTO prefers the product's own stored status when
                // it has one.
                processarEnvioProduto(event, "ATIVO");
                break;

            case PRODUTO_REMOVIDO:
                log.debug("Processando envio do evento de produto removido: {}", event.getTipoEvento());
                // If the product still exists, REMOVIDO applies only when it has no stored status.
                // If the row is already gone, processarEnvioProduto sends a minimal REMOVIDO DTO
                // instead.
                processarEnvioProduto(event, "REMOVIDO");
                break;

            case SYNC_PRODUTOS:
                log.debug("Processando comando SYNC_PRODUTOS para a empresa: {}", event.getEmpresaId());
                processarSincronizacaoTotal(event);
                break;

            default:
                // Unknown event types are only logged and cause no writes and no messages.
                log.warn("Evento {} não suportado no módulo Produto", event.getTipoEvento());
        }
    }

    /**
     * Verifica se o Payload corresponde a uma mensagem de sincronização vinda da
     * fila
     */
    private boolean isIncomingSyncEvent(Object payloadObj) {
        // A typed ProdutoEntradaDTO always counts as inbound, and a Map counts when it has any one
        // of three product keys. A Map holding only idLocal and id would also match, so the
        // earlier ATUALIZAR_ID_RETAGUARDA branch is what keeps those events out of this path.
        if (payloadObj == null)
            return false;

        if (payloadObj instanceof ProdutoEntradaDTO) {
            return true;
        }

        if (payloadObj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) payloadObj;
            return map.containsKey("codigoPrincipal") || map.containsKey("idLocal") || map.containsKey("descricao");
        }

        return false;
    }

    /**
     * Processa a sincronização de produtos vinda do módulo de integração (fila)
     */
    @Transactional
    public void handleIncomingSync(EventMessage<Object> event) {
        // Upserts one inbound product. It resolves the empresa, then finds a matching local
        // Produto or creates one. If the local copy is newer it stops; otherwise it copies the
        // fields, attaches the unit and department and saves. Image and codes are reconciled only
        // after that save, because they refer to the product's generated id.
        UUID idEmpresa = event.getEmpresaId();
        if (idEmpresa == null) {
            log.error("ID da empresa não informado no evento de integração");
            return;
        }

        // convertValue maps a Map payload onto the DTO's fields, and a null payload yields null,
        // which the next check catches.
        ProdutoEntradaDTO payload = objectMapper.convertValue(event.getPayload(), ProdutoEntradaDTO.class);
        if (payload == null) {
            log.error("Payload do produto nulo ou inválido no evento de integração");
            return;
        }

        // Removal is chosen either by the event type or by a REMOVIDO status in the payload in any
        // letter case. It deletes the local row instead of upserting.
        if (event.getTipoEvento() == ETipoEvento.PRODUTO_REMOVIDO ||
                "REMOVIDO".equalsIgnoreCase(payload.getStatus())) {
            handleLocalRemocao(idEmpresa, payload);
            return;
        }

        Empresa empresa = empresaRepository.findById(idEmpresa)
                .orElseGet(() -> empresaRepository.findAll().stream().findFirst().orElse(null));
        if (empresa == null) {
            log.error("Empresa associada ao evento não encontrada: {}", idEmpresa);
            return;
        }

        // Matching tries idLocal, then idRetaguarda, then codigoPrincipal, then EAN13; see
        // resolverProdutoLocal.
        Produto produto = resolverProdutoLocal(empresa.getId(), payload);

        if (produto == null) {
            log.debug("Produto não encontrado localmente. Criando novo produto: {} para Empresa ID: {}",
                    payload.getDescricao(), idEmpresa);
            // A new product takes the admin's id as its idRetaguarda, so later events can match it
            // by that id. When the payload has no id, a random UUID is generated instead.
            produto = new Produto();
            // Define o id recebido como idRetaguarda (se disponível)
            produto.setIdRetaguarda(payload.getId() != null ? payload.getId() : UUID.randomUUID());
            produto.setEmpresa(empresa);
        } else {
            // An existing idRetaguarda is never overwritten here; it is only filled when still
            // empty.
            if (payload.getId() != null && produto.getIdRetaguarda() == null) {
                produto.setIdRetaguarda(payload.getId());
            }
            log.debug("Produto encontrado localmente (ID: {}). Verificando atualizacao...", produto.getId());
            // If the local dataRegistro is strictly later than the payload's atualizadoEm, the
            // whole update is skipped, image and codes included. Equal timestamps, or a null on
            // either side, let the admin data overwrite the local row.
            LocalDateTime dataLocal = produto.getDataRegistro();
            if (dataLocal != null && payload.getAtualizadoEm() != null
                    && dataLocal.isAfter(payload.getAtualizadoEm())) {
                log.debug(
                        "Produto Local (ID: {}) possui dataRegistro ({}) mais recente que o recebido ({}) do Admin. Mantendo versao local.",
                        produto.getId(), dataLocal, payload.getAtualizadoEm());
                return; // Mantem a versao local sem atualiza-la
            }
        }

        // descricao is copied even when null; the code, price and stock fields below have their
        // own null rules.
        produto.setDescricao(payload.getDescricao());
        // A numeric codigoPrincipal is zero-padded to at least six digits: 42 becomes 000042,
        // while 1234567 stays 1234567. Without it the EAN13 is used as the principal code. With
        // neither, the existing code is kept.
        if (payload.getCodigoPrincipal() != null) {
            produto.setCodigoPrincipal(String.format("%06d", payload.getCodigoPrincipal()));
        } else if (payload.getCodigoEan13() != null) {
            produto.setCodigoPrincipal(payload.getCodigoEan13());
        }

        // Missing prices and stock quantities are stored as zero, so a payload without them resets
        // the local values instead of keeping them.
        produto.setPrecoVenda(payload.getPrecoVenda() != null ? payload.getPrecoVenda() : BigDecimal.ZERO);
        produto.setPrecoCusto(payload.getPrecoCusto() != null ? payload.getPrecoCusto() : BigDecimal.ZERO);
        produto.setQtdEstoque(payload.getEstoqueQtd() != null ? payload.getEstoqueQtd() : BigDecimal.ZERO);
        produto.setEstoqueMinimo(payload.getEstoqueMinimo() != null ? payload.getEstoqueMinimo() : BigDecimal.ZERO);
        produto.setGrupo(payload.getGrupo());
        // A missing status defaults to ATIVO. A REMOVIDO status never gets here, because it was
        // routed to removal above.
        produto.setStatus(payload.getStatus() != null ? payload.getStatus() : "ATIVO");

        // Unidade de Medida: localiza por sigla/descricao ou cria automaticamente
        if (payload.getUnidade() != null && !payload.getUnidade().isBlank()) {
            String uniDesc = payload.getUnidade();
            // Lookup ignores case and tries sigla first, then descricao, so 'un' matches a unit
            // whose sigla is UN.
            UnidadeMedida unidade = unidadeMedidaRepository.findBySiglaIgnoreCase(uniDesc)
                    .orElseGet(() -> unidadeMedidaRepository.findByDescricaoIgnoreCase(uniDesc).orElse(null));
            if (unidade == null) {
                unidade = new UnidadeMedida();
                // A new unit gets a sigla of at most five upper-case characters, so 'Caixa12'
                // gives 'CAIXA'. The full text is kept as descricao, which lets the descricao
                // lookup find the unit next time.
                unidade.setSigla(uniDesc.length() > 5 ? uniDesc.substring(0, 5).toUpperCase() : uniDesc.toUpperCase());
                unidade.setDescricao(uniDesc);
                unidade.setEmpresa(empresa);
                // Saved before it is assigned, so the Produto refers to a persisted unit.
                unidade = unidadeMedidaRepository.save(unidade);
            }
            produto.setUnidade(unidade);
        }

        // Departamento / Grupo: localiza por descricao ou cria automaticamente
        if (payload.getGrupo() != null && !payload.getGrupo().isBlank()) {
            String grupoDesc = payload.getGrupo();
            // Departments are matched by descricao, ignoring case. A new one is tied to the
            // resolved empresa and saved before use.
            Departamento departamento = departamentoRepository.findByDescricaoIgnoreCase(grupoDesc).orElse(null);
            if (departamento == null) {
                departamento = new Departamento();
                departamento.setDescricao(grupoDesc);
                departamento.setEmpresa(empresa);
                departamento = departamentoRepository.save(departamento);
            }
            produto.setDepartamento(departamento);
        }

        // The returned instance is kept because a new Produto gets its id only from this save, and
        // the image and code steps below need that id.
        produto = produtoRepository.save(produto);
        // A null imagem leaves any stored image untouched; only a non-null value is processed.
        if (payload.getImagem() != null) {
            byte[] bytes = null;
            String tipo = "image/png";
            // In data URI form, the text before the comma gives the MIME type and the rest is
            // Base64. For 'data:image/jpeg;base64,...' the type becomes image/jpeg. With no comma,
            // bytes stays null and the type stays image/png.
            if (payload.getImagem().startsWith("data:image")) {
                try {
                    String[] parts = payload.getImagem().split(",");
                    if (parts.length > 1) {
                        tipo = parts[0].split(";")[0].replace("data:", "");
                        bytes = java.util.Base64.getDecoder().decode(parts[1]);
                    }
                } catch (Exception e) {
                    // A decoding error is only logged. bytes stays null, so the stored image is
                    // neither replaced nor removed.
                    log.error("Erro ao decodificar imagem base64: {}", e.getMessage());
                }
            } else if (!payload.getImagem().trim().isEmpty()) {
                try {
                    // Any other non-blank value is read as bare Base64 with the default image/png
                    // type. A decode failure is ignored silently.
                    bytes = java.util.Base64.getDecoder().decode(payload.getImagem().trim());
                } catch (Exception ignored) {
                }
            }

            if (bytes != null) {
                // One image record per product is kept current. An existing record is overwritten
                // in place, and a new one is created with STOCKA_ADMIN as its origin.
                ProdutoImagem produtoImagem = produtoImagemRepository.findByProdutoId(produto.getId()).orElse(null);
                if (produtoImagem == null) {
                    produtoImagem = new ProdutoImagem();
                    produtoImagem.setProduto(produto);
                    produtoImagem.setEmpresa(empresa);
                    produtoImagem.setOrigemCadastro(br.com.galrarex.api.model.enums.OrigemCadastro.STOCKA_ADMIN);
                }
                produtoImagem.setBytes(bytes);
                produtoImagem.setTipo(tipo);
                // tamanho is the decoded byte count, not the length of the Base64 text.
                produtoImagem.setTamanho((long) bytes.length);
                produtoImagem.setDescricao("Imagem integrada " + produto.getDescricao());
                produtoImagemRepository.save(produtoImagem);
            } else if (payload.getImagem().isEmpty()) {
                produtoImagemRepository.findByProdutoId(produto.getId())
                        .ifPresent(img -> produtoImagemRepository.delete(img));
            }
        }

        Long prodId = produto.getId();

        // An effectively final copy, so the lambdas and the code rows below can refer to the saved
        // product.
        Produto finalProduto = produto;
        // A blank EAN13 leaves existing codes alone. Otherwise, if no EAN13 or EAN code exists one
        // is created. If some exist, every one whose value differs is rewritten to the payload's
        // EAN13.
        if (payload.getCodigoEan13() != null && !payload.getCodigoEan13().isBlank()) {
            List<ProdutoCodigo> existingCodes = produtoCodigoRepository.findAllByProdutoId(prodId);
            boolean hasEan13 = existingCodes.stream()
                    .anyMatch(c -> "EAN13".equalsIgnoreCase(c.getTipo()) || "EAN".equalsIgnoreCase(c.getTipo()));
            if (!hasEan13) {
                ProdutoCodigo pc = new ProdutoCodigo();
                pc.setProduto(finalProduto);
                pc.setTipo("EAN13");
                pc.setValor(payload.getCodigoEan13());
                produtoCodigoRepository.save(pc);
            } else {

                existingCodes.stream()
                        .filter(c -> "EAN13".equalsIgnoreCase(c.getTipo()) || "EAN".equalsIgnoreCase(c.getTipo()))
                        .forEach(c -> {
                            if (!payload.getCodigoEan13().equals(c.getValor())) {
                                c.setValor(payload.getCodigoEan13());
                                produtoCodigoRepository.save(c);
                            }
                        });
            }
        }

        // Reloaded after the EAN step, so a code saved just above is seen. A product gets a
        // CHAMADA code only when it has none, and existing CHAMADA codes are never renumbered.
        List<ProdutoCodigo> existingCodes = produtoCodigoRepository.findAllByProdutoId(prodId);
        boolean hasChamada = existingCodes.stream().anyMatch(c -> "CHAMADA".equalsIgnoreCase(c.getTipo()));
        if (!hasChamada) {
            // The next number comes from the repository and is stored as its decimal string, so 17
            // becomes '17'.
            long proxNumChamada = produtoCodigoRepository.obterProxNumChamada();
            ProdutoCodigo pc = new ProdutoCodigo();
            pc.setProduto(finalProduto);
            pc.setTipo("CHAMADA");
            pc.setValor(String.valueOf(proxNumChamada));
            produtoCodigoRepository.save(pc);
        }

        log.debug("Produto local sincronizado com sucesso: {} (ID: {})", produto.getDescricao(), produto.getId());
    }

    /**
     * Deletes the local product found by the same four matching steps as an update. No timestamp
     * check applies, so a removal wins even over a newer local copy. When nothing matches, the
     * event is only logged.
     */
    private void handleLocalRemocao(UUID idEmpresa, ProdutoEntradaDTO payload) {
        Produto produto = resolverProdutoLocal(idEmpresa, payload);

        if (produto == null) {
            log.warn("Produto para remoção não encontrado localmente na empresa {}. Ignorando.", idEmpresa);
            return;
        }

        produtoRepository.delete(produto);
        log.debug("Produto ID: {} removido localmente via evento de integração para Empresa ID: {}", produto.getId(),
                idEmpresa);
    }

    /**
     * Processa o evento de atualização de ID de retaguarda de um produto.
     * Payload esperado: { "idLocal": Long, "id": UUID }
     */
    @Transactional
    public void atualizarIdRetaguarda(EventMessage<Object> event) {
        // Links a local product to its admin identity. idLocal selects the row by primary key, and
        // id becomes its idRetaguarda, overwriting any earlier value. Both fields are required, a
        // missing product is only logged, and this path never creates products or compares
        // timestamps.
        ProdutoEntradaDTO payload = objectMapper.convertValue(event.getPayload(), ProdutoEntradaDTO.class);

        if (payload == null || payload.getIdLocal() == null || payload.getId() == null) {
            log.warn("Payload inválido para ATUALIZAR_ID_RETAGUARDA. idLocal e id (UUID) são obrigatórios.");
            return;
        }

        Produto produto = produtoRepository.findById(payload.getIdLocal()).orElse(null);
        if (produto == null) {
            log.warn("Produto com idLocal={} não encontrado para atualização de idRetaguarda.", payload.getIdLocal());
            return;
        }

        produto.setIdRetaguarda(payload.getId());
        produtoRepository.save(produto);
        log.debug("idRetaguarda do produto ID={} atualizado para UUID={} (enviado pelo admin).", produto.getId(),
                payload.getId());
    }

    /**
     * Detecta se a mensagem de integração vinda do Admin corresponde a um produto
     * local por meio de:
     * 1. ID Local explicito no payload
     * 2. ID Global (idRetaguarda) explicito no payload
     * 3. Código Sequencial (codigoPrincipal de 6 dígitos/número) no payload
     * 4. Correspondência do Código EAN13 (codigoEan13) em ProdutoCodigo
     */
    private Produto resolverProdutoLocal(UUID idEmpresa, ProdutoEntradaDTO payload) {
        // 1. Tenta pelo ID local diretamente se informado
        if (payload.getIdLocal() != null) {
            // Each step returns on its first hit and falls through on a miss. So an idLocal that
            // no longer exists still lets the id or the codes find a match.
            Produto p = produtoRepository.findByIdAndEmpresaId(payload.getIdLocal(), idEmpresa).orElse(null);
            if (p != null)
                return p;
        }

        // 2. Tenta pelo ID da retaguarda (UUID Global) informado pelo payload do Admin
        if (payload.getId() != null) {
            Produto p = produtoRepository.findByIdRetaguarda(payload.getId()).orElse(null);
            if (p != null)
                return p;
        }

        // 3. Tenta pelo codigoPrincipal de 6 dígitos numéricos e sua representação nua
        if (payload.getCodigoPrincipal() != null) {
            // Both spellings are tried because a code may be stored padded or plain: 42 looks for
            // '000042' first, then for '42'.
            String codPadded = String.format("%06d", payload.getCodigoPrincipal());
            String codStr = String.valueOf(payload.getCodigoPrincipal());

            Produto p = produtoRepository.findByCodigoPrincipalAndEmpresaId(codPadded, idEmpresa).orElseGet(
                    () -> produtoRepository.findByCodigoPrincipalAndEmpresaId(codStr, idEmpresa).orElse(null));
            if (p != null)
                return p;
        }

        // 4. Tenta pelo codigoEan13 (EAN-13) usado no codigo local
        if (payload.getCodigoEan13() != null && !payload.getCodigoEan13().isBlank()) {
            // Only the given company's products count. When several of them share the EAN, the
            // first row returned is used; that order depends on the repository query.
            var pList = produtoCodigoRepository.buscarProdutoPorCodigo(payload.getCodigoEan13()).stream()
                    .filter(p -> p.getEmpresa() != null && idEmpresa.equals(p.getEmpresa().getId())).toList();
            if (!pList.isEmpty()) {
                return pList.get(0);
            }
        }

        // On null, handleIncomingSync creates a new product and handleLocalRemocao ignores the
        // event.
        return null;
    }

    /**
     * Builds and sends the outbound DTO for a locally triggered change. It returns without sending
     * when the payload already looks like a mapped DTO. A Produto payload is mapped as given. A
     * Long, Integer or numeric String id is reloaded from the database, so the message reflects
     * the stored row.
     */
    private void processarEnvioProduto(EventMessage<Object> event, String status) {
        Object payloadObj = event.getPayload();

        if (payloadObj instanceof ProdutoEntradaDTO ||
                (payloadObj instanceof Map && ((Map<?, ?>) payloadObj).containsKey("codigoPrincipal"))) {
            log.debug("Mensagem de produto já mapeada recebida da fila. Ignorando re-envio.");
            return;
        }

        Produto produto = null;
        if (payloadObj instanceof Produto) {
            produto = (Produto) payloadObj;
        } else {
            Long idProduto = recuperarIdProduto(payloadObj);
            if (idProduto != null) {
                produto = produtoRepository.findById(idProduto).orElse(null);
            }
        }

        if (produto != null) {
            ProdutoEntradaDTO dto = mapToDTO(produto, status);
            enviarMensagem(event, dto);
        } else {
            // When no row is found, for example after a delete, a minimal REMOVIDO DTO is sent. A
            // usable id is placed in both idLocal and codigoPrincipal, so id 42 sets both to 42.
            // With no id, the DTO carries only the status.
            log.warn("Produto não encontrado no banco nem no payload. Enviando DTO de remoção simplificado.");
            ProdutoEntradaDTO dto = ProdutoEntradaDTO.builder()
                    .status("REMOVIDO")
                    .build();
            Long idProduto = recuperarIdProduto(payloadObj);
            if (idProduto != null) {
                dto.setCodigoPrincipal(idProduto.intValue());
                dto.setIdLocal(idProduto);
            }
            enviarMensagem(event, dto);
        }
    }

    /**
     * Wraps the DTO in a new EventMessage with a fresh eventId and the current time, and keeps the
     * original tipoEvento and empresaId. Without an empresaId nothing is published.
     */
    private void enviarMensagem(EventMessage<Object> originalEvent, ProdutoEntradaDTO dto) {
        UUID empresaId = originalEvent.getEmpresaId();
        if (empresaId == null) {
            log.error("Não é possível enviar mensagem de produto sem especificar o ID da empresa.");
            return;
        }

        EventMessage<ProdutoEntradaDTO> outgoing = EventMessage.<ProdutoEntradaDTO>builder()
                .eventId(UUID.randomUUID())
                .empresaId(empresaId)
                .tipoEvento(originalEvent.getTipoEvento())
                .dataHoraEmissao(LocalDateTime.now())
                .payload(dto)
                .build();

        log.debug("Enviando evento de produto para o RabbitMQ. Descrição: {}", dto.getDescricao());
        // Nothing here catches exceptions from publishSync, so they reach handle's caller.
        eventPublisher.publishSync(outgoing);
    }

    /**
     * Full sync from local to admin. It reads the admin's product summary from the command when
     * present and picks the local products the admin lacks or holds an older copy of. It publishes
     * each of them as its own message, or one CONCLUIDO message when none qualify. Last, it
     * publishes a summary of every local product as SYNC_PRODUTOS_RESUMO_LOCAL.
     */
    private void processarSincronizacaoTotal(EventMessage<Object> event) {
        if (event.getEmpresaId() == null) {
            log.warn("Não é possível realizar sincronização total de produtos sem especificar o ID da empresa.");
            return;
        }

        // Converte o payload do comando, se houver
        br.com.galrarex.api.model.dto.integracao.SyncProdutosCommandPayloadDTO cmdPayload = null;
        if (event.getPayload() != null) {
            try {
                // A payload that cannot be converted is tolerated. cmdPayload stays null, so
                // idProcessamento is null and every local product counts as missing on the admin
                // side.
                cmdPayload = objectMapper.convertValue(event.getPayload(),
                        br.com.galrarex.api.model.dto.integracao.SyncProdutosCommandPayloadDTO.class);
            } catch (Exception e) {
                log.debug("Payload do SYNC_PRODUTOS não pôde ser convertido para SyncProdutosCommandPayloadDTO: {}",
                        e.getMessage());
            }
        }

        java.util.UUID idProcessamento = (cmdPayload != null) ? cmdPayload.getIdProcessamento() : null;
        List<br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO> produtosAdmin = (cmdPayload != null)
                ? cmdPayload.getProdutosAdmin()
                : null;

        List<Produto> produtosLocais = produtoRepository.findAllByEmpresaId(event.getEmpresaId());
        if (produtosLocais.isEmpty()) {
            // Fallback: usa todos os produtos quando nenhum é encontrado para a empresa
            produtosLocais = produtoRepository.findAll();
        }

        // With no local products, two messages go out. The first is a CONCLUIDO status with
        // totalItens 0 under the original event type, and the second is an empty summary list.
        // Only the second is guarded by try/catch.
        if (produtosLocais.isEmpty()) {
            log.info(
                    "Nenhum produto local encontrado para a empresa {}. Notificando conclusão local e enviando resumo vazio ao Admin para acionar envio completo Admin->Local.",
                    event.getEmpresaId());
            ProdutoEntradaDTO emptyPayload = ProdutoEntradaDTO.builder()
                    .idProcessamento(idProcessamento)
                    .totalItens(0)
                    .status("CONCLUIDO")
                    .executor("INTEGRACAO_LOCAL")
                    .build();

            EventMessage<ProdutoEntradaDTO> outgoing = EventMessage.<ProdutoEntradaDTO>builder()
                    .eventId(UUID.randomUUID())
                    .empresaId(event.getEmpresaId())
                    .tipoEvento(event.getTipoEvento())
                    .dataHoraEmissao(LocalDateTime.now())
                    .payload(emptyPayload)
                    .build();
            eventPublisher.publishSync(outgoing);

            // Envia o resumo vazio ao Admin para acionar o envio Admin->Local
            try {
                EventMessage<List<br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO>> resumoMsg = EventMessage
                        .<List<br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO>>builder()
                        .eventId(java.util.UUID.randomUUID())
                        .empresaId(event.getEmpresaId())
                        .tipoEvento(br.com.galrarex.api.model.enums.ETipoEvento.SYNC_PRODUTOS_RESUMO_LOCAL)
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(new java.util.ArrayList<>())
                        .build();
                eventPublisher.publishSync(resumoMsg);
                log.info(
                        "Resumo local vazio de produtos enviado com sucesso ao Admin para acionar o envio dos produtos do Admin ao Local.");
            } catch (Exception e) {
                log.error("Erro ao enviar resumo local vazio de produtos para o Admin: {}", e.getMessage(), e);
            }
            return;
        }

        // Indexador de produtos do Admin para checagem rápida
        java.util.Map<java.util.UUID, br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO> mapaAdminId = new java.util.HashMap<>();
        java.util.Map<Integer, br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO> mapaAdminCodigo = new java.util.HashMap<>();
        java.util.Map<String, br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO> mapaAdminEan = new java.util.HashMap<>();

        if (produtosAdmin != null) {
            for (br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO item : produtosAdmin) {
                if (item.getId() != null)
                    mapaAdminId.put(item.getId(), item);
                if (item.getCodigoPrincipal() != null)
                    mapaAdminCodigo.put(item.getCodigoPrincipal(), item);
                if (item.getCodigoEan13() != null && !item.getCodigoEan13().isBlank())
                    mapaAdminEan.put(item.getCodigoEan13(), item);
            }
        }

        List<Produto> produtosParaEnviar = new ArrayList<>();
        for (Produto p : produtosLocais) {
            br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO adminMatch = null;

            // idRetaguarda is tried first. The numeric code is tried only when the product has no
            // idRetaguarda or the admin list lacks it. '000042' parses to 42 and matches an admin
            // code of 42. Without a match so far, the product's EAN codes are looked up.
            if (p.getIdRetaguarda() != null && mapaAdminId.containsKey(p.getIdRetaguarda())) {
                adminMatch = mapaAdminId.get(p.getIdRetaguarda());
            } else if (p.getCodigoPrincipal() != null) {
                try {
                    Integer codInt = Integer.parseInt(p.getCodigoPrincipal());
                    if (mapaAdminCodigo.containsKey(codInt)) {
                        adminMatch = mapaAdminCodigo.get(codInt);
                    }
                } catch (Exception ignored) {
                }
            }
            if (adminMatch == null && !mapaAdminEan.isEmpty()) {
                adminMatch = produtoCodigoRepository.findAllByProdutoId(p.getId()).stream()
                        .filter(c -> "EAN13".equalsIgnoreCase(c.getTipo()) || "EAN".equalsIgnoreCase(c.getTipo()))
                        .map(c -> mapaAdminEan.get(c.getValor()))
                        .filter(Objects::nonNull)
                        .findFirst().orElse(null);
            }

            boolean enviar = false;
            if (adminMatch == null) {
                enviar = true; // Produto inexistente no Admin
            } else {
                // Verifica modificação
                LocalDateTime dataLocal = p.getDataRegistro();
                LocalDateTime dataAdmin = adminMatch.getAtualizadoEm();
                // A matched product is sent when its dataRegistro is strictly later than the
                // admin's atualizadoEm, or when the admin has no timestamp. With no local
                // dataRegistro, a product is sent only if it is unmatched.
                if (dataLocal != null && (dataAdmin == null || dataLocal.isAfter(dataAdmin))) {
                    enviar = true; // Produto local foi modificado mais recentemente
                }
            }

            if (enviar) {
                produtosParaEnviar.add(p);
            }
        }

        log.info(
                "Sincronização inteligente Local->Admin para empresa {}: {} produtos de {} locais precisam ser enviados para o Admin.",
                event.getEmpresaId(), produtosParaEnviar.size(), produtosLocais.size());

        // Every per-product message carries the same totalItens and idProcessamento, so 3 selected
        // products yield 3 messages, each with totalItens 3.
        int totalEnviar = produtosParaEnviar.size();
        if (totalEnviar == 0) {
            ProdutoEntradaDTO emptyPayload = ProdutoEntradaDTO.builder()
                    .idProcessamento(idProcessamento)
                    .totalItens(0)
                    .status("CONCLUIDO")
                    .executor("INTEGRACAO_LOCAL")
                    .build();

            EventMessage<ProdutoEntradaDTO> outgoing = EventMessage.<ProdutoEntradaDTO>builder()
                    .eventId(UUID.randomUUID())
                    .empresaId(event.getEmpresaId())
                    .tipoEvento(event.getTipoEvento())
                    .dataHoraEmissao(LocalDateTime.now())
                    .payload(emptyPayload)
                    .build();
            eventPublisher.publishSync(outgoing);
        } else {
            for (Produto produto : produtosParaEnviar) {
                // Failures are caught per product, so one failing mapping or publish does not stop
                // the rest. The failure is only logged and totalItens is not reduced.
                try {
                    ProdutoEntradaDTO payload = mapToDTO(produto, "ATIVO");
                    payload.setIdProcessamento(idProcessamento);
                    payload.setTotalItens(totalEnviar);

                    EventMessage<ProdutoEntradaDTO> outgoing = EventMessage.<ProdutoEntradaDTO>builder()
                            .eventId(UUID.randomUUID())
                            .empresaId(event.getEmpresaId())
                            .tipoEvento(event.getTipoEvento())
                            .dataHoraEmissao(LocalDateTime.now())
                            .payload(payload)
                            .build();

                    eventPublisher.publishSync(outgoing);
                } catch (Exception e) {
                    log.error("Erro ao sincronizar produto Local ID {} para o Admin: {}", produto.getId(),
                            e.getMessage(), e);
                }
            }
        }

        // Finalmente, envia o resumo de TODOS os produtos locais para o Admin
        // efetivar validação
        // bidirecional e acionar envio do que falta vindo do Admin para o Local.
        try {
            // Built from produtosLocais, not from the products just sent, so the admin receives
            // the whole local list. Each item runs one code query to find its EAN, and a
            // codigoPrincipal that is not an integer becomes null through parseInteger.
            List<br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO> resumosLocais = produtosLocais.stream()
                    .map(p -> {
                        String ean = null;
                        var cods = produtoCodigoRepository.findAllByProdutoId(p.getId());
                        if (cods != null && !cods.isEmpty()) {
                            ean = cods.stream()
                                    .filter(c -> "EAN13".equalsIgnoreCase(c.getTipo())
                                            || "EAN".equalsIgnoreCase(c.getTipo()))
                                    .map(ProdutoCodigo::getValor)
                                    .findFirst().orElse(null);
                        }

                        return br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO.builder()
                                .id(p.getIdRetaguarda())
                                .idLocal(p.getId())
                                .codigoPrincipal(
                                        p.getCodigoPrincipal() != null ? parseInteger(p.getCodigoPrincipal()) : null)
                                .codigoEan13(ean)
                                .descricao(p.getDescricao())
                                .atualizadoEm(p.getDataRegistro())
                                .build();
                    })
                    .collect(java.util.stream.Collectors.toList());

            EventMessage<List<br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO>> resumoMsg = EventMessage
                    .<List<br.com.galrarex.api.model.dto.integracao.ProdutoResumoSyncDTO>>builder()
                    .eventId(java.util.UUID.randomUUID())
                    .empresaId(event.getEmpresaId())
                    .tipoEvento(br.com.galrarex.api.model.enums.ETipoEvento.SYNC_PRODUTOS_RESUMO_LOCAL)
                    .dataHoraEmissao(java.time.LocalDateTime.now())
                    .payload(resumosLocais)
                    .build();
            eventPublisher.publishSync(resumoMsg);
            log.info("Resumo local com {} produtos enviado ao Admin para validação bidirecional.",
                    resumosLocais.size());
        } catch (Exception e) {
            log.error("Erro ao enviar resumo local para o Admin: {}", e.getMessage(), e);
        }
    }

    /**
     * Returns null instead of throwing: 'ABC' and '3000000000', which is beyond int range, give
     * null, while '000042' gives 42.
     */
    private Integer parseInteger(String val) {
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Accepts the id forms a local event may carry: Long, Integer, numeric String or Produto. '42'
     * gives 42, and 'x' or any other type gives null.
     */
    private Long recuperarIdProduto(Object payload) {
        if (payload == null)
            return null;
        if (payload instanceof Long)
            return (Long) payload;
        if (payload instanceof Integer)
            return ((Integer) payload).longValue();
        if (payload instanceof String) {
            try {
                return Long.valueOf((String) payload);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (payload instanceof Produto) {
            return ((Produto) payload).getId();
        }
        return null;
    }

    private ProdutoEntradaDTO mapToDTO(Produto produto, String status) {
        // Reverses the inbound mapping. codigoPrincipal goes back to an Integer, so '000042'
        // becomes 42 and a non-numeric value becomes null with a warning. The first EAN13 or EAN
        // code is attached, and the image is re-encoded as a data URI.
        Integer codigoPrincipal = null;
        if (produto.getCodigoPrincipal() != null) {
            try {
                codigoPrincipal = Integer.parseInt(produto.getCodigoPrincipal());
            } catch (NumberFormatException e) {
                log.warn(
                        "Falha ao converter o codigoPrincipal '{}' do produto ID {} para Integer. Definindo como nulo.",
                        produto.getCodigoPrincipal(), produto.getId());
            }
        }

        List<ProdutoCodigo> codigos = produtoCodigoRepository.findAllByProdutoId(produto.getId());
        String codigoEan13 = null;
        if (codigos != null && !codigos.isEmpty()) {
            codigoEan13 = codigos.stream()
                    .filter(c -> "EAN13".equalsIgnoreCase(c.getTipo()) || "EAN".equalsIgnoreCase(c.getTipo()))
                    .map(ProdutoCodigo::getValor)
                    .findFirst().orElse(null);
        }

        // A non-blank free-text grupo wins over the department description, which is used only as
        // a fallback.
        String grupo = produto.getDepartamento() != null ? produto.getDepartamento().getDescricao() : null;
        if (produto.getGrupo() != null && !produto.getGrupo().isBlank()) {
            grupo = produto.getGrupo();
        }

        String unidade = null;
        if (produto.getUnidade() != null) {
            // The sigla is preferred; descricao is used only when the sigla is null.
            unidade = produto.getUnidade().getSigla() != null ? produto.getUnidade().getSigla()
                    : produto.getUnidade().getDescricao();
        }

        String imagem = null;
        // Only the first image is sent, and only when it has bytes. The type defaults to
        // image/png, giving 'data:image/png;base64,' followed by the encoded bytes, the same form
        // handleIncomingSync parses.
        List<ProdutoImagem> imagens = produtoImagemRepository.findAllByProduto_Id(produto.getId());
        if (imagens != null && !imagens.isEmpty()) {
            ProdutoImagem img = imagens.get(0);
            if (img.getBytes() != null && img.getBytes().length > 0) {
                imagem = "data:" + (img.getTipo() != null ? img.getTipo() : "image/png") + ";base64,"
                        + java.util.Base64.getEncoder().encodeToString(img.getBytes());
            }
        }

        java.math.BigDecimal estoqueMinimoVal = produto.getEstoqueMinimo() != null ? produto.getEstoqueMinimo()
                : java.math.BigDecimal.ZERO;
        // The product's own status overrides the caller's, so a removal event for a product that
        // still exists sends its stored status unless that status is null.
        String statusVal = produto.getStatus() != null ? produto.getStatus() : status;

        // A product without an origin is reported as STOCKA_LOCAL. dataValidade is always null,
        // and executor is always INTEGRACAO_LOCAL.
        return ProdutoEntradaDTO.builder()
                .origemCadastro(produto.getOrigemCadastro() != null ? produto.getOrigemCadastro()
                        : br.com.galrarex.api.model.enums.OrigemCadastro.STOCKA_LOCAL)
                .id(produto.getIdRetaguarda())
                .idLocal(produto.getId())
                .descricao(produto.getDescricao())
                .precoVenda(produto.getPrecoVenda())
                .precoCusto(produto.getPrecoCusto())
                .estoqueQtd(produto.getQtdEstoque())
                .estoqueMinimo(estoqueMinimoVal)
                .dataValidade(null)
                .codigoPrincipal(codigoPrincipal)
                .codigoEan13(codigoEan13)
                .grupo(grupo)
                .unidade(unidade)
                .imagem(imagem)
                .status(statusVal)
                .executor("INTEGRACAO_LOCAL")
                .build();
    }

    @Override
    public EModuloEvento getModule() {
        // Identifies this handler with EModuloEvento.PRODUTO through the EventHandler contract.
        return EModuloEvento.PRODUTO;
    }
}
