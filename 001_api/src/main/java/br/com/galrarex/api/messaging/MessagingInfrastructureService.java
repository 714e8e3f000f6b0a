/*
 * Creates and tears down per-installation RabbitMQ resources at runtime: two durable queues bound
 * to the main topic exchange (one for sync traffic and one for commands) and a listener container
 * that feeds the command queue to the command consumer. Started containers are kept in a
 * concurrent map keyed by queue name. That shared state lets repeated initialisation avoid
 * duplicate listeners and lets shutdown find the container to stop. After setup, initialisation
 * asks the Admin for configurations when the work mode allows it. Only the command queue gets a
 * listener here.
 */
package br.com.galrarex.api.messaging;

import br.com.galrarex.api.messaging.consumer.CommandEventConsumer;
import br.com.galrarex.api.messaging.consumer.SyncEventConsumer;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.messaging.publisher.EventPublisher;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.enums.ETipoEvento;
import br.com.galrarex.api.model.service.ConfiguracaoService;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.QueueBuilder;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.adapter.MessageListenerAdapter;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class MessagingInfrastructureService {

    @Autowired
    private RabbitAdmin rabbitAdmin;

    @Autowired
    private ConnectionFactory connectionFactory;

    @Autowired
    private TopicExchange stockaExchange;

    @Autowired
    private QueueResolver queueResolver;

    @Autowired
    private Jackson2JsonMessageConverter messageConverter;

    /**
     * Lazy injection defers resolving these beans until first use, and both are used only inside
     * solicitarConfiguracoesAoAdmin.
     */
    @Autowired
    @Lazy
    private EventPublisher eventPublisher;

    @Autowired
    @Lazy
    private ConfiguracaoService configuracaoService;

    @Autowired
    private SyncEventConsumer syncConsumer;

    @Autowired
    private CommandEventConsumer commandConsumer;

    /**
     * Maps a command queue name to its running container. Entries are added only after start
     * returns and are removed before stop, so a present key means a listener this service started.
     */
    private final Map<String, SimpleMessageListenerContainer> activeContainers = new ConcurrentHashMap<>();



    /**
     * Cria dinamicamente as filas de sincronização e comandos do RabbitMQ para uma instalação específica.
     * Se o consumidor da fila de comandos ainda não estiver ativo, ele é iniciado imediatamente.
     *
     * @param config configuração de integração contendo o ID da instalação e a empresa
     */
    public void inicializarInfraestrutura(ConfiguracaoIntegracao config) {
        // config must carry a non-null installation id and company, since both are dereferenced
        // below.
        UUID idInstalacao = config.getIdInstalacao();
        log.debug("Inicializando infraestrutura RabbitMQ para Instalação: {} (Empresa: {})", idInstalacao, config.getEmpresa().getId());

        String syncQueueName = queueResolver.resolveSyncQueue(idInstalacao);
        String cmdQueueName = queueResolver.resolveCommandsQueue(idInstalacao);

        // Define as filas duráveis com TTL de expiração de um dia (86.400.000 ms)
        Queue syncQueue = QueueBuilder.durable(syncQueueName)
                .ttl(86400000)
                .expires(86400000)
                .build();
                
        // Both queues get the same limits: ttl caps how long a message may wait in the queue, and
        // expires deletes the queue itself after a day without use.
        Queue cmdQueue = QueueBuilder.durable(cmdQueueName)
                .ttl(86400000)
                .expires(86400000)
                .build();

        // Declara as filas no RabbitMQ
        rabbitAdmin.declareQueue(syncQueue);
        // Redeclaring an existing queue with identical arguments is accepted by RabbitMQ, so
        // calling this method again for the same installation repeats without error.
        rabbitAdmin.declareQueue(cmdQueue);

        // Realiza o Binding das filas ao Exchange principal
        rabbitAdmin.declareBinding(BindingBuilder.bind(syncQueue)
                .to(stockaExchange)
                .with(queueResolver.resolveSyncRoutingKey(idInstalacao)));

        rabbitAdmin.declareBinding(BindingBuilder.bind(cmdQueue)
                .to(stockaExchange)
                .with(queueResolver.resolveCommandsRoutingKey(idInstalacao)));

        // Caso seja alterado o ambiente (prd <-> hml), a fila da instalação é alterada,
        // então paramos o listener antigo se ele não for da nova fila correspondente.
        final String idInstalacaoStr = idInstalacao.toString();
        // Example: the map holds stocka.hml.<id>.local and the active profile now yields
        // stocka.prd.<id>.local. The hml entry contains the id but differs from the new name, so
        // its container is removed and stopped, while an entry equal to the new name is kept.
        activeContainers.keySet().forEach(activeQueue -> {
            if (activeQueue.contains(idInstalacaoStr) && !activeQueue.equals(cmdQueueName)) {
                SimpleMessageListenerContainer oldContainer = activeContainers.remove(activeQueue);
                if (oldContainer != null) {
                    oldContainer.stop();
                    log.debug("Parado listener antigo de ambiente diferente para a fila: {}", activeQueue);
                }
            }
        });

        // Inicia os Listeners (Consumidores) se ainda não estiverem ativos
        if (!activeContainers.containsKey(cmdQueueName)) {
            // Checked after the cleanup above, so a listener for the old environment is already
            // gone when the new one starts. A repeated call for the same environment reuses the
            // existing container.
            iniciarListener(cmdQueueName, commandConsumer, connectionFactory);
            log.debug("Listener iniciado com sucesso para a fila: {}", cmdQueueName);
        } else {
            log.debug("Listener já está ativo para a fila: {}", cmdQueueName);
        }

        // Pede as configurações ao Admin se o modo de trabalho for SOLO (ou não estiver definido)
        solicitarConfiguracoesAoAdmin(config);
    }

    /**
     * Se o modo de trabalho for SOLO (ou não estiver definido), pede para o Admin enviar as configurações pelo RabbitMQ.
     *
     * @param config configuração de integração ativa da empresa
     */
    private void solicitarConfiguracoesAoAdmin(ConfiguracaoIntegracao config) {
        try {
            String modo = configuracaoService.buscarPorDescricao(ETipoConfiguracao.MODO_TRABALHO).getValor();
            // A null mode, or one equal to SOLO after trimming and ignoring case, goes on to
            // publish. For example, " solo " publishes, while any other value returns early.
            if (modo != null && !EModoTrabalho.SOLO.name().equalsIgnoreCase(modo.trim()))


 {
                log.debug("Modo {}: configurações não são pedidas ao Admin.", modo);
                return;
            }

            // The request goes out through the sync publisher with a fresh event id and the
            // current time. Any failure in the mode lookup or the publish is caught below, so
            // initialisation never fails because of it.
            eventPublisher.publishSync(
                    EventMessage.builder()
                            .eventId(UUID.randomUUID())
                            .empresaId(config.getEmpresa().getId())
                            .idInstalacao(config.getIdInstalacao())
                            .tipoEvento(ETipoEvento.ATUALIZAR_CONFIGURACOES)
                            .dataHoraEmissao(LocalDateTime.now())
                            .build()
            );
            
            log.info("Configurações solicitadas ao Admin para a empresa {}.", config.getEmpresa().getId());
        } catch (Exception e) {
            log.warn("Não foi possível pedir as configurações ao Admin: {}", e.getMessage());
        }
    }

    /**
     * Interrompe a escuta da fila de comandos e libera os recursos ao desativar uma integração.
     *
     * @param idInstalacao identificador da instalação local
     */
    public void pararInfraestrutura(UUID idInstalacao) {
        // The name is resolved with the currently active profile, so only that environment's
        // container is found. The declared queues and bindings are left in place.
        String cmdQueueName = queueResolver.resolveCommandsQueue(idInstalacao);
        log.debug("Parando infraestrutura RabbitMQ para Instalação: {}", idInstalacao);

        SimpleMessageListenerContainer container = activeContainers.remove(cmdQueueName);
        if (container != null) {
            container.stop();
            log.debug("Listener parado com sucesso para a fila: {}", cmdQueueName);
        }
    }

    /**
     * The container starts consuming before it is registered, so if start throws, nothing is added
     * to the map and a later initialisation tries again.
     */
    private void iniciarListener(String queueName, Object consumerBean, ConnectionFactory connectionFactory) {
        SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueueNames(queueName);
        
        // Define o método 'onMessage' como o callback de processamento da fila
        MessageListenerAdapter adapter = new MessageListenerAdapter(consumerBean, "onMessage");
        // Message bodies are converted by the shared Jackson converter before the consumer's
        // onMessage is invoked with the result.
        adapter.setMessageConverter(messageConverter);
        container.setMessageListener(adapter);
        
        container.start();
        activeContainers.put(queueName, container);
    }
}
