package br.com.galrarex.api;

import br.com.galrarex.api.messaging.QueueResolver;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Installations set up as the program does (an active configuracao_integracao saved through
 * ConfiguracaoIntegracaoService, which declares the two queues and starts the command listener),
 * and commands published as the admin server does, on a connection of the test's own, which also
 * reads the sync queue. Installations are switched off and their queues deleted after each test.
 */
abstract class MensageriaTestBase extends ApiTestBase {

    private static RabbitTemplate admin;

    @Autowired
    protected ConfiguracaoIntegracaoService integracaoService;

    @Autowired
    protected QueueResolver queueResolver;

    @Autowired
    protected RabbitAdmin rabbitAdmin;

    @Autowired
    protected ObjectMapper objectMapper;

    @Autowired
    private ConnectionFactory connectionFactory;

    private final List<UUID> instalacoes = new ArrayList<>();

    record Mensagem(String routingKey, JsonNode corpo) {
    }

    /** Activates the company's integration under a new installation id and answers that id. */
    protected UUID instalar(Empresa empresa) {
        UUID idInstalacao = UUID.randomUUID();
        integracaoService.salvar(ConfiguracaoIntegracao.builder().empresa(empresa).sincronizacaoAtiva(true)
                .ambiente(EAmbiente.HML).idInstalacao(idInstalacao).build());
        registrar(idInstalacao);
        return idInstalacao;
    }

    /** The installation's integrations are switched off and its queues deleted after the test. */
    protected void registrar(UUID idInstalacao) {
        instalacoes.add(idInstalacao);
    }

    @AfterEach
    void desinstalar() {
        for (UUID idInstalacao : instalacoes) {
            jdbc.queryForList("SELECT id_empresa FROM configuracao_integracao WHERE id_instalacao = ?", UUID.class,
                    idInstalacao).forEach(integracaoService::desativarSincronizacao);
            rabbitAdmin.deleteQueue(queueResolver.resolveCommandsQueue(idInstalacao));
            rabbitAdmin.deleteQueue(queueResolver.resolveSyncQueue(idInstalacao));
        }
        instalacoes.clear();
    }

    /** Publishes one command and answers what arrived on the sync queue until none came for 3 s. */
    protected List<Mensagem> comando(UUID idInstalacao, String tipo, UUID empresa, String payload) {
        if (!publicar(idInstalacao, tipo, empresa, payload)) {
            throw new IllegalStateException("comando não roteado: " + tipo);
        }
        List<Mensagem> mensagens = new ArrayList<>();
        for (Message m; (m = admin().receive(queueResolver.resolveSyncQueue(idInstalacao), 3000)) != null; ) {
            try {
                mensagens.add(new Mensagem(m.getMessageProperties().getReceivedRoutingKey(), objectMapper.readTree(m.getBody())));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return mensagens;
    }

    /**
     * Publishes one EventMessage as the admin server does (JSON with the converter's type header, to the
     * installation's commands routing key) and answers whether the broker confirmed it and routed it to a queue.
     */
    protected boolean publicar(UUID idInstalacao, String tipo, UUID empresa, String payload) {
        MessageProperties propriedades = new MessageProperties();
        propriedades.setContentType(MessageProperties.CONTENT_TYPE_JSON);
        propriedades.setContentEncoding("UTF-8");
        propriedades.setHeader("__TypeId__", EventMessage.class.getName());
        String corpo = String.format("{\"eventId\":\"%s\",\"empresaId\":%s,\"idInstalacao\":\"%s\",\"tipoEvento\":\"%s\","
                + "\"dataHoraEmissao\":\"%s\",\"payload\":%s}", UUID.randomUUID(), empresa == null ? null : "\"" + empresa + "\"",
                idInstalacao, tipo, LocalDateTime.now(), payload);
        CorrelationData confirmacao = new CorrelationData();
        admin().send("stocka.exchange", queueResolver.resolveCommandsRoutingKey(idInstalacao),
                new Message(corpo.getBytes(StandardCharsets.UTF_8), propriedades), confirmacao);
        try {
            return confirmacao.getFuture().get(10, TimeUnit.SECONDS).isAck() && confirmacao.getReturned() == null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The admin server's side: its own connection, with publisher confirms and returns of unrouted messages. */
    private RabbitTemplate admin() {
        synchronized (MensageriaTestBase.class) {
            if (admin == null) {
                CachingConnectionFactory conexao = new CachingConnectionFactory(
                        ((CachingConnectionFactory) connectionFactory).getRabbitConnectionFactory());
                conexao.setPublisherConfirmType(CachingConnectionFactory.ConfirmType.CORRELATED);
                conexao.setPublisherReturns(true);
                admin = new RabbitTemplate(conexao);
                admin.setMandatory(true);
            }
            return admin;
        }
    }

    protected static List<JsonNode> doTipo(List<Mensagem> mensagens, String tipo) {
        return mensagens.stream().map(Mensagem::corpo).filter(c -> tipo.equals(c.path("tipoEvento").asText())).toList();
    }

    /** Waits up to 20 s for the condition, polling the database as the handler works asynchronously. */
    protected static void aguardar(String oQue, Supplier<Boolean> condicao) {
        aguardar(oQue, 20_000, condicao);
    }

    protected static void aguardar(String oQue, long limiteMs, Supplier<Boolean> condicao) {
        long fim = System.currentTimeMillis() + limiteMs;
        while (!Boolean.TRUE.equals(condicao.get())) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("não aconteceu: " + oQue);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected Integer contar(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** Waits until the company's integration has recorded a heartbeat. */
    protected void aguardarHeartbeat(String oQue, long limiteMs, Empresa empresa) {
        aguardar(oQue, limiteMs, () -> contar("SELECT count(*) FROM configuracao_integracao WHERE id_empresa = ?"
                + " AND ultimo_heartbeat IS NOT NULL", empresa.getId()) == 1);
    }
}
