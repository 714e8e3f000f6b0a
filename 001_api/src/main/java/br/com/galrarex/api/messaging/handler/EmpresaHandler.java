/*
 * Consumes company events from the Admin and keeps local Empresa rows and their integration
 * settings in step. handle lets homologation through at all times, but other events that carry an
 * empresaId need active synchronization. Homologation finds or creates the company, overwrites its
 * data, stores its integration codes and activates its ConfiguracaoIntegracao, which is the
 * setting later events are checked against. An update only patches non-blank fields of a company
 * already present. A full-sync command republishes every active local company through
 * EventPublisher.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.dto.integracao.EmpresaEntradaDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;

import jakarta.persistence.EntityManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class EmpresaHandler implements EventHandler<Object> {

    @Autowired
    private EmpresaRepository empresaRepository;

    @jakarta.persistence.PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private br.com.galrarex.api.model.repository.stocka.ConfiguracaoIntegracaoRepository configuracaoIntegracaoRepository;

    @Autowired
    private com.fasterxml.jackson.databind.ObjectMapper objectMapper;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private EventPublisher eventPublisher;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService configService;

    @Autowired
    private br.com.galrarex.api.model.service.EmpresaCodigoIntegracaoService empresaCodigoIntegracaoService;

    @Override
    @Transactional
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Empresa: {}", event.getTipoEvento());

        // Homologação é processada mesmo sem sincronização ativa; os demais eventos exigem integração ativa
        if (event.getTipoEvento() != ETipoEvento.EMPRESA_HOMOLOGADA && event.getEmpresaId() != null) {
            // Only reached when empresaId is present; events with a null empresaId are dispatched
            // without this check.
            if (!configService.validarSincronizacaoAtiva(event.getEmpresaId())) {
                log.warn("Integração inativa para a empresa {}. Ignorando evento.", event.getEmpresaId());
                return;
            }
        }

        switch (event.getTipoEvento()) {
            case EMPRESA_HOMOLOGADA:
                log.debug("Processando homologação de empresa vinda do admin (fila): {}", event.getTipoEvento());
                processarHomologacao(event);
                break;
            case EMPRESA_ATUALIZADA:
                log.debug("Processando atualização de empresa vinda do admin: {}", event.getEmpresaId());
                processarAtualizacao(event);
                break;
            case ATUALIZAR_EMPRESAS:
                log.debug("Processando comando ATUALIZAR_EMPRESAS para a empresa: {}", event.getEmpresaId());
                processarSincronizacaoTotal(event);
                break;
            default:
                log.warn("Evento {} não suportado no módulo Empresa", event.getTipoEvento());
                break;
        }
    }

    @Transactional
    public void processarHomologacao(EventMessage<Object> event) {
        // A payload that converts to null or lacks an id stops processing before any lookup or
        // write.
        EmpresaEntradaDTO payload = objectMapper.convertValue(event.getPayload(), EmpresaEntradaDTO.class);
        if (payload == null || payload.getId() == null) {
            log.error("Payload inválido para processarHomologacao");
            return;
        }

        java.util.UUID idEmpresa = payload.getId();
        log.debug("Processando homologação para a empresa ID: {} - {}", idEmpresa, payload.getRazaoSocial());
        
        // Fallback chain for the code: payload codigo, else the raw CNPJ as sent, else the id
        // text; e.g. codigo null and cnpj "12.345/0001" gives codigo "12.345/0001", while
        // cnpjLimpo becomes "123450001".
        final String codigo = payload.getCodigo() != null ? payload.getCodigo() : (payload.getCnpj() != null ? payload.getCnpj() : idEmpresa.toString());
        final String cnpjLimpo = payload.getCnpj() != null ? payload.getCnpj().replaceAll("[^0-9]", "") : null;

        Empresa empresa = null;
        if (idEmpresa != null) {
            empresa = empresaRepository.findById(idEmpresa).orElse(null);
        }

        if (empresa == null && idEmpresa != null && empresaRepository.existsById(idEmpresa)) {
            empresa = empresaRepository.findById(idEmpresa).orElse(null);
        }

        // Compares digits only on both sides, so a local "12.345/0001" matches an incoming
        // "123450001"; this loads every company and filters in memory.
        if (empresa == null && cnpjLimpo != null && !cnpjLimpo.isBlank()) {
            empresa = empresaRepository.findAll().stream()
                    .filter(e -> e.getCnpj() != null && e.getCnpj().replaceAll("[^0-9]", "").equals(cnpjLimpo))
                    .findFirst()
                    .orElse(null);
            if (empresa != null) {
                log.debug("Encontrada empresa local com o mesmo CNPJ '{}' (ID local: {}). Sobrescrevendo/atualizando registro existente.", payload.getCnpj(), empresa.getId());
            }
        }
        
        // Last lookup before creating: a local company whose codigo equals the computed code is
        // reused and will take the payload's data.
        if (empresa == null && codigo != null) {
            java.util.Optional<Empresa> porCodigo = empresaRepository.findByCodigo(codigo);
            if (porCodigo.isPresent()) {
                empresa = porCodigo.get();
                log.debug("Encontrada empresa local com o mesmo código '{}' (ID local: {}). Atualizando registro existente.", codigo, empresa.getId());
            }
        }

        // When a CNPJ or code match has a different id but a row with the payload id exists, the
        // row keyed by the payload id is used instead.
        if (empresa != null && idEmpresa != null && !empresa.getId().equals(idEmpresa) && empresaRepository.existsById(idEmpresa)) {
            empresa = empresaRepository.findById(idEmpresa).orElse(empresa);
        }

        if (empresa == null) {
            // No match by id, CNPJ or code: garantirRegistro is called with the id, the code and
            // the razão social (the code when that is null), then the row is reloaded. If it is
            // still absent, a new entity with only the id is built and merge below stores it.
            empresaRepository.garantirRegistro(idEmpresa, codigo, payload.getRazaoSocial() != null ? payload.getRazaoSocial() : codigo);
            empresa = empresaRepository.findById(idEmpresa).orElseGet(() -> {
                Empresa nova = new Empresa();
                nova.setId(idEmpresa);
                return nova;
            });
        }

        // Atualiza os campos
        empresa.setCodigo(codigo);
        // Admin data wins: razaoSocial, nomeFantasia and cnpj are overwritten even with null,
        // while codigoExterno and urlLogo change only when non-blank; ativo defaults to true and
        // homologado is always set.
        if (payload.getCodigoExterno() != null && !payload.getCodigoExterno().isBlank()) {
            empresa.setCodigoExterno(payload.getCodigoExterno());
        }
        empresa.setRazaoSocial(payload.getRazaoSocial());
        empresa.setNomeFantasia(payload.getNomeFantasia());
        empresa.setCnpj(payload.getCnpj());
        empresa.setAtivo(payload.getAtivo() != null ? payload.getAtivo() : true);
        empresa.setHomologado(true);
        empresa.setOrigemCadastro(OrigemCadastro.STOCKA_ADMIN);
        empresa.setIdInstalacaoOrigem(payload.getIdInstalacaoOrigem());
        if (payload.getUrlLogo() != null && !payload.getUrlLogo().isBlank()) {
            empresa.setUrlLogo(payload.getUrlLogo());
        }

        try {
            // flush forces the write now, so a constraint error is raised inside this try and
            // reaches the fallback rather than surfacing at commit.
            empresa = entityManager.merge(empresa);
            entityManager.flush();
        } catch (Exception e) {
            // Fallback: reload by id, else by digits-only CNPJ, and apply the same field rules to
            // that row before merging it again.
            log.warn("Exceção na persistência da empresa ID {}: {}. Recorrendo à busca e atualização do registro existente...", idEmpresa, e.getMessage());
            final String cnpjLimpoBusca = cnpjLimpo;
            Empresa existente = empresaRepository.findById(idEmpresa).orElseGet(() ->
                    empresaRepository.findAll().stream()
                            .filter(empIt -> cnpjLimpoBusca != null && empIt.getCnpj() != null && empIt.getCnpj().replaceAll("[^0-9]", "").equals(cnpjLimpoBusca))
                            .findFirst()
                            .orElse(null)
            );
            if (existente == null) {
                // With no row to fall back on, the original persistence error is rethrown.
                throw e;
            }
            existente.setCodigo(codigo);
            if (payload.getCodigoExterno() != null && !payload.getCodigoExterno().isBlank()) {
                existente.setCodigoExterno(payload.getCodigoExterno());
            }
            existente.setRazaoSocial(payload.getRazaoSocial());
            existente.setNomeFantasia(payload.getNomeFantasia());
            existente.setCnpj(payload.getCnpj());
            existente.setAtivo(payload.getAtivo() != null ? payload.getAtivo() : true);
            existente.setHomologado(true);
            existente.setOrigemCadastro(OrigemCadastro.STOCKA_ADMIN);
            existente.setIdInstalacaoOrigem(payload.getIdInstalacaoOrigem());
            if (payload.getUrlLogo() != null && !payload.getUrlLogo().isBlank()) {
                existente.setUrlLogo(payload.getUrlLogo());
            }
            empresa = entityManager.merge(existente);
            entityManager.flush();
        }

        log.debug("Empresa ID: {} (Código: {}) homologada com sucesso no SL.", empresa.getId(), empresa.getCodigo());

        // Sincroniza os códigos de integração
        empresaCodigoIntegracaoService.gravar(empresa.getId(), payload.getCodigosIntegracao());

        // Define o ambiente informado, com PRD como padrão
        java.util.UUID idInstalacao = payload.getIdInstalacaoOrigem();
        // PRD is used when the payload has no ambiente or an unknown name.
        br.com.galrarex.api.model.enums.EAmbiente ambiente = br.com.galrarex.api.model.enums.EAmbiente.PRD;
        if (payload.getAmbiente() != null) {
            try {
                // Upper-casing lets "prd" match PRD; a name outside the enum throws
                // IllegalArgumentException, which keeps the PRD default.
                ambiente = br.com.galrarex.api.model.enums.EAmbiente.valueOf(payload.getAmbiente().toUpperCase());
            } catch (IllegalArgumentException e) {
                log.warn("Ambiente inválido '{}' recebido no evento. Usando padrão PRD.", payload.getAmbiente());
            }
        }

        // Effectively final copies so the lambdas below can capture them.
        final Empresa empresaFinal = empresa;
        final br.com.galrarex.api.model.enums.EAmbiente ambienteFinal = ambiente;
        final java.util.UUID idInstalacaoFinal = idInstalacao;

        br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao config = configuracaoIntegracaoRepository.findByEmpresaId(empresaFinal.getId())
                .orElseGet(() -> {
                    br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao newCfg = new br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao();
                    newCfg.setEmpresa(empresaFinal);
                    return newCfg;
                });
        
        config.setEmpresa(empresaFinal);
        // Homologation always turns synchronization on, which is what lets this company's other
        // events pass the check in handle.
        config.setSincronizacaoAtiva(true);
        config.setAmbiente(ambienteFinal);
        // Installation id rule: the payload value wins; otherwise an existing value is kept; only
        // when both are absent is a random UUID generated.
        if (idInstalacaoFinal != null) {
            config.setIdInstalacao(idInstalacaoFinal);
        } else if (config.getIdInstalacao() == null) {
            config.setIdInstalacao(java.util.UUID.randomUUID());
        }
        config.setOrigemCadastro(br.com.galrarex.api.model.enums.OrigemCadastro.STOCKA_ADMIN);
        
        try {
            // If saving fails, the stored configuration is reloaded and only sync flag, ambiente
            // and a non-null installation id are reapplied; no UUID is generated there.
            configService.salvar(config);
        } catch (Exception e) {
            log.warn("Exceção ao salvar ConfiguracaoIntegracao para empresa ID {}: {}", empresaFinal.getId(), e.getMessage());
            configuracaoIntegracaoRepository.findByEmpresaId(empresaFinal.getId()).ifPresent(existingCfg -> {
                existingCfg.setSincronizacaoAtiva(true);
                existingCfg.setAmbiente(ambienteFinal);
                if (idInstalacaoFinal != null) {
                    existingCfg.setIdInstalacao(idInstalacaoFinal);
                }
                configService.salvar(existingCfg);
            });
        }

        log.debug("Configuração de integração ativa e infraestrutura inicializada para a empresa ID: {} no ambiente: {}", empresa.getId(), ambiente);
    }

    @Transactional
    public void processarAtualizacao(EventMessage<Object> event) {
        EmpresaEntradaDTO payload = objectMapper.convertValue(event.getPayload(), EmpresaEntradaDTO.class);
        // The payload id takes precedence; the event's empresaId is used when the payload or its
        // id is missing.
        java.util.UUID idEmpresa = payload != null && payload.getId() != null ? payload.getId() : event.getEmpresaId();

        if (idEmpresa == null) {
            log.warn("EMPRESA_ATUALIZADA sem id da empresa. Ignorado.");
            return;
        }

        Empresa empresa = empresaRepository.findById(idEmpresa).orElse(null);
        // Updates never create companies; an id unknown here is only logged.
        if (empresa == null) {
            log.warn("EMPRESA_ATUALIZADA para empresa {} que não existe nesta instalação. Ignorado.", idEmpresa);
            return;
        }

        // Patch semantics: blank or null fields leave current values, and codigo, cnpj and ativo
        // are never touched. With a null payload nothing is saved and the integration codes are
        // left alone.
        if (payload != null) {
            if (payload.getCodigoExterno() != null && !payload.getCodigoExterno().isBlank()) {
                empresa.setCodigoExterno(payload.getCodigoExterno());
            }
            if (payload.getRazaoSocial() != null && !payload.getRazaoSocial().isBlank()) {
                empresa.setRazaoSocial(payload.getRazaoSocial());
            }
            if (payload.getNomeFantasia() != null && !payload.getNomeFantasia().isBlank()) {
                empresa.setNomeFantasia(payload.getNomeFantasia());
            }
            if (payload.getUrlLogo() != null && !payload.getUrlLogo().isBlank()) {
                empresa.setUrlLogo(payload.getUrlLogo());
            }
            empresaRepository.save(empresa);
            empresaCodigoIntegracaoService.gravar(idEmpresa, payload.getCodigosIntegracao());
        }

        log.debug("Empresa {} atualizada a partir do Admin.", idEmpresa);
    }

    private void processarSincronizacaoTotal(EventMessage<Object> event) {
        // The requester's id is mandatory, yet the loop below publishes every active company
        // rather than only that one.
        if (event.getEmpresaId() == null) {
            log.warn("Não é possível realizar sincronização total de empresas sem especificar o ID da empresa.");
            return;
        }

        java.util.List<Empresa> empresas = empresaRepository.findByAtivo(true);
        if (empresas.isEmpty()) {
            log.debug("Nenhuma empresa ativa encontrada para sincronização");
            return;
        }

        log.debug("Sincronizando {} empresas", empresas.size());
        for (Empresa empresa : empresas) {
            try {
                EmpresaEntradaDTO payload = mapToDTO(empresa, "ATIVO");
                // Each company goes out as its own event with a fresh eventId, the requester's
                // empresaId, the same event type and the current local time.
                EventMessage<EmpresaEntradaDTO> outgoingEvent = EventMessage.<EmpresaEntradaDTO>builder()
                        .eventId(java.util.UUID.randomUUID())
                        .empresaId(event.getEmpresaId())
                        .tipoEvento(event.getTipoEvento())
                        .dataHoraEmissao(java.time.LocalDateTime.now())
                        .payload(payload)
                        .build();
                eventPublisher.publishSync(outgoingEvent);
            } catch (Exception e) {
                log.error("Erro ao sincronizar empresa ID {}: {}", empresa.getId(), e.getMessage(), e);
            }
        }
    }

    private EmpresaEntradaDTO mapToDTO(Empresa empresa, String status) {
        // Builds the outgoing DTO from the stored company plus its integration codes, with the
        // given status and a fixed executor; ambiente, urlLogo and installation id are not filled.
        return EmpresaEntradaDTO.builder()
                .id(empresa.getId())
                .codigo(empresa.getCodigo())
                .codigoExterno(empresa.getCodigoExterno())
                .codigosIntegracao(empresaCodigoIntegracaoService.listar(empresa.getId()))
                .razaoSocial(empresa.getRazaoSocial())
                .nomeFantasia(empresa.getNomeFantasia())
                .cnpj(empresa.getCnpj())
                .ativo(empresa.getAtivo())
                .status(status)
                .executor("INTEGRACAO_LOCAL")
                .build();
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.EMPRESA;
    }
}
