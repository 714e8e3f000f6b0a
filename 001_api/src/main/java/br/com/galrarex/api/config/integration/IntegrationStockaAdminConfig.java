/*
 * Runs once at startup, outside the test profile, loading every integration configuration flagged
 * with active synchronization from the local database and asking the messaging service to
 * initialise its infrastructure for each one in turn. An empty result only logs and returns.
 */
package br.com.galrarex.api.config.integration;

import br.com.galrarex.api.messaging.MessagingInfrastructureService;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoIntegracaoRepository;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Realiza, na inicialização da aplicação, a ativação da infraestrutura de integração
 * para todas as empresas que já possuem integração ativa salva no banco de dados local.
 */
@Slf4j
@Profile("!test")
@Component
public class IntegrationStockaAdminConfig implements CommandLineRunner {

    @Autowired
    private ConfiguracaoIntegracaoRepository repository;

    @Autowired
    @Lazy
    private MessagingInfrastructureService messagingService;

    @Override
    public void run(String... args) throws Exception {
        log.debug("🚀 Iniciando ativação automática das integrações...");

        List<ConfiguracaoIntegracao> configuracoesAtivas = repository.findAllBySincronizacaoAtivaTrue();

        if (configuracoesAtivas.isEmpty()) {
            log.debug("ℹ️ Nenhuma integração ativa encontrada para processamento inicial.");
            return;
        }

        for (ConfiguracaoIntegracao config : configuracoesAtivas) {
            try {
                log.debug("🔌 Ativando infraestrutura de integração para Empresa: {} (Ambiente: {})",
                        config.getEmpresa().getRazaoSocial(), config.getAmbiente());
                messagingService.inicializarInfraestrutura(config);
            } catch (Exception e) {
                log.error("❌ Falha ao ativar integração para Empresa ID: {}. Erro: {}", config.getEmpresa().getId(),
                        e.getMessage());
            }
        }

        log.debug("✅ Processamento de ativação de integrações concluído.");
    }
}
