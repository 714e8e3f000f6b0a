/*
 * Periodically runs two independent checks. First, when an installation access token is stored, it
 * sends an HTTP heartbeat and validates the installation status. Then, for each active integration
 * configuration, it probes that installation's command queue on RabbitMQ and records an
 * integration heartbeat for the company only if the probe does not throw. Each stage has its own
 * try block, so a token or license failure never prevents the queue checks, and an error for one
 * company never skips the remaining ones. Errors are only logged and never rethrown to the
 * scheduler.
 */
package br.com.galrarex.api.messaging;

import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;
import br.com.galrarex.api.model.service.AutenticacaoService;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Scheduler responsável por monitorar a saúde da conexão com o RabbitMQ.
 * Realiza a verificação periódica de conectividade de todas as instalações ativas
 * configuradas no sistema, atualizando o heartbeat apenas se a conexão estiver íntegra.
 */
@Slf4j
@Component
public class IntegrationHealthScheduler {

    @Autowired
    private ConfiguracaoIntegracaoService configService;

    @Autowired
    private RabbitAdmin rabbitAdmin;

    @Autowired
    private QueueResolver queueResolver;

    @Autowired
    private EventPublisher eventPublisher;

    @Autowired
    private AutenticacaoService autenticacaoService;

    @Autowired
    private ConfiguracaoRepository configuracaoRepository;

    /**
     * Executa o health-check em intervalos fixos (a cada 30 segundos).
     * Verifica se a fila de comandos local está acessível no servidor RabbitMQ.
     */
    @Scheduled(fixedDelay = 30000) // Roda a cada 30 segundos
    public void verificarConexaoEAtualizarHeartbeat() {
        // Checagem individual do token
        try {
            // With fixedDelay, the next run begins 30 seconds after the previous one finishes, so
            // a slow cycle is never overlapped by the next one.
            String tokenAcesso = configuracaoRepository.findByDescricao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave())
                    .map(Configuracao::getValor)
                    .orElse(null);

            // A missing or blank token skips both the HTTP heartbeat and the license validation,
            // while the queue checks below still run.
            if (tokenAcesso != null && !tokenAcesso.isBlank()) {
                autenticacaoService.enviarHeartbeatHttp(tokenAcesso);
                
                // Valida o status da licença da instalação
                try {
                    // Nested so that a failed validation is only a warning once the heartbeat has
                    // gone out. An exception from the heartbeat call itself skips validation and
                    // lands in the outer catch.
                    autenticacaoService.validarStatusInstalacao();
                } catch (Exception ex) {
                    log.warn("Scheduler: Validação da licença falhou ou em contingência: {}", ex.getMessage());
                }
            }
        } catch (Exception e) {
            log.error("Erro ao processar validação de licença no scheduler: {}", e.getMessage());
        }

        try {
            List<ConfiguracaoIntegracao> ativas = configService.buscarAtivas();
            // With no active configurations there is nothing to probe, and the run ends here.
            if (ativas.isEmpty()) {
                return;
            }

            for (ConfiguracaoIntegracao config : ativas) {
                UUID empresaId = config.getEmpresa().getId();
                // The queue name is derived from the installation id and the profiles active at
                // this moment, matching the name the infrastructure service declares under the
                // same profile.
                String queueName = queueResolver.resolveCommandsQueue(config.getIdInstalacao());

                try {
                    // Verifica se o canal consegue inspecionar a fila (lança exceção se desconectado)
                    if (rabbitAdmin.getQueueProperties(queueName) == null) {
                        throw new IllegalStateException("Fila de comandos inexistente: " + queueName);
                    }

                    // Se chegou aqui, a conexão com o RabbitMQ está íntegra. Atualiza o Heartbeat.
                    configService.atualizarHeartbeat(empresaId);

                    log.debug("Heartbeat de integração atualizado com sucesso para empresa: {}", empresaId);
                } catch (Exception e) {
                    // Only this company's heartbeat is left unchanged; the loop continues with the
                    // next configuration.
                    log.error("Falha ao verificar saúde da conexão RabbitMQ para empresa {}: {}", empresaId, e.getMessage());
                }
            }
        } catch (Exception e) {
            log.error("Erro ao executar scheduler de verificação de saúde da integração: {}", e.getMessage());
        }
    }


}
