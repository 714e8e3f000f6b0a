package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ValidacaoNaoEncontradoException;
import br.com.galrarex.api.messaging.MessagingInfrastructureService;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoIntegracaoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serviço de Configuração de Integração.
 *
 * <p>Gerencia as configurações de sincronização por empresa,
 * incluindo controle de heartbeat e status de sincronização.</p>
 *
 * @see ConfiguracaoIntegracao
 * @see ConfiguracaoIntegracaoRepository
 */
@Service
public class ConfiguracaoIntegracaoService {

    @Autowired
    private ConfiguracaoIntegracaoRepository repository;

    @Autowired
    private EmpresaRepository empresaRepository;

    @Autowired
    @Lazy
    private MessagingInfrastructureService messagingService;

    /**
     * Busca a configuração de integração por ID da empresa.
     *
     * @param idEmpresa ID da empresa
     * @return Configuração de integração
     * @throws ValidacaoNaoEncontradoException se não encontrada
     */
    @Transactional(readOnly = true)
    public ConfiguracaoIntegracao buscarPorEmpresa(UUID idEmpresa) {
        return repository.findByEmpresaId(idEmpresa)
                .orElseThrow(() -> new ValidacaoNaoEncontradoException(
                        EValidacao.RECURSO_NAO_ENCONTRADO,
                        "ConfiguracaoIntegracao"));
    }

    /**
     * Atualiza o heartbeat (última comunicação) da configuração.
     *
     * @param idEmpresa ID da empresa
     * @throws ValidacaoNaoEncontradoException se não encontrada
     */
    @Transactional
    public void atualizarHeartbeat(UUID idEmpresa) {
        ConfiguracaoIntegracao config = repository.findByEmpresaId(idEmpresa)
                .orElseThrow(() -> new ValidacaoNaoEncontradoException(
                        EValidacao.RECURSO_NAO_ENCONTRADO,
                        "ConfiguracaoIntegracao"));

        config.setUltimoHeartbeat(LocalDateTime.now());
        repository.save(config);
    }

    /**
     * Atualiza a última sincronização da configuração.
     *
     * @param idEmpresa ID da empresa
     */
    @Transactional
    public void atualizarSincronizacao(UUID idEmpresa) {
        repository.findByEmpresaId(idEmpresa).ifPresent(config -> {
            config.setUltimaSincronizacao(LocalDateTime.now());
            repository.save(config);
        });
    }

    /**
     * Atualiza a última sincronização e a última sincronização com sucesso.
     *
     * @param idEmpresa ID da empresa
     */
    @Transactional
    public void atualizarSincronizacaoSucesso(UUID idEmpresa) {
        repository.findByEmpresaId(idEmpresa).ifPresent(config -> {
            LocalDateTime agora = LocalDateTime.now();
            config.setUltimaSincronizacao(agora);
            config.setUltimaSincronizacaoSucesso(agora);
            repository.save(config);
        });
    }

    /**
     * Valida se a sincronização está ativa para a empresa.
     *
     * @param idEmpresa ID da empresa
     * @return true se sincronização está ativa, false caso contrário
     */
    public boolean validarSincronizacaoAtiva(UUID idEmpresa) {
        return repository.findByEmpresaId(idEmpresa)
                .map(ConfiguracaoIntegracao::isSincronizacaoAtiva)
                .orElse(false);
    }

    /**
     * Busca todas as configurações com sincronização ativa.
     *
     * @return Lista de configurações ativas
     */
    public List<ConfiguracaoIntegracao> buscarAtivas() {
        return repository.findAllBySincronizacaoAtivaTrue();
    }

    /**
     * Salva a configuração e gerencia o Messaging Service correspondente.
     *
     * @param config Configuração a ser salva
     * @return Configuração salva
     */
    @Transactional
    public ConfiguracaoIntegracao salvar(ConfiguracaoIntegracao config) {
        ConfiguracaoIntegracao salva = repository.save(config);
        if (salva.isSincronizacaoAtiva()) {
            messagingService.inicializarInfraestrutura(salva);
        } else {
            // Só para se nenhuma outra empresa na mesma instalação ainda estiver ativa.
            long ativasNaMesmaInstalacao = repository
                    .countByIdInstalacaoAndSincronizacaoAtivaTrue(salva.getIdInstalacao());
            if (ativasNaMesmaInstalacao == 0) {
                messagingService.pararInfraestrutura(salva.getIdInstalacao());
            }
        }

        return salva;
    }


    @Transactional
    public void desativarSincronizacao(UUID idEmpresa) {
        repository.findByEmpresaId(idEmpresa).ifPresent(config -> {
            if (config.isSincronizacaoAtiva()) {
                config.setSincronizacaoAtiva(false);
                salvar(config);
            }
        });
    }
}
