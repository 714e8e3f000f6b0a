package br.com.galrarex.api;

import br.com.galrarex.api.messaging.QueueResolver;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.service.ConfiguracaoIntegracaoService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Installations set up as the program does (an active configuracao_integracao saved through
 * ConfiguracaoIntegracaoService, which declares the two queues and starts the command listener),
 * and commands published with the admin stand-in stubs/001_api/RabbitCommand.java, whose printout
 * of the sync queue is read back here. Installations are switched off and their queues deleted
 * after each test.
 */
abstract class MensageriaTestBase extends ApiTestBase {

    private static final Path FONTE_COMANDO = Paths.get("../stubs/001_api/RabbitCommand.java");
    private static final Path CLASSES_COMANDO = Paths.get("target/rabbit-command");

    @Autowired
    protected ConfiguracaoIntegracaoService integracaoService;

    @Autowired
    protected QueueResolver queueResolver;

    @Autowired
    protected RabbitAdmin rabbitAdmin;

    @Autowired
    protected ObjectMapper objectMapper;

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

    /** Publishes one command with RabbitCommand and answers what it read from the sync queue. */
    protected List<Mensagem> comando(UUID idInstalacao, String tipo, UUID empresa, String payload) {
        String saida = rodarComando(idInstalacao, tipo, empresa, payload);
        if (!saida.contains("confirmed by the broker and routed")) {
            throw new IllegalStateException("comando não entregue:\n" + saida);
        }
        return lerSync(saida);
    }

    protected String rodarComando(UUID idInstalacao, String tipo, UUID empresa, String payload) {
        try {
            synchronized (MensageriaTestBase.class) {
                Path classe = CLASSES_COMANDO.resolve("RabbitCommand.class");
                if (!Files.exists(classe) || Files.getLastModifiedTime(classe).compareTo(Files.getLastModifiedTime(FONTE_COMANDO)) < 0) {
                    Process javac = new ProcessBuilder(System.getProperty("java.home") + "/bin/javac", "-nowarn", "-d",
                            CLASSES_COMANDO.toString(), FONTE_COMANDO.toString()).inheritIO().start();
                    if (javac.waitFor() != 0) {
                        throw new IllegalStateException("RabbitCommand não compilou");
                    }
                }
            }
            List<String> args = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                    CLASSES_COMANDO.toString(), "RabbitCommand", idInstalacao.toString(), tipo, "--espera=3"));
            if (payload != null) {
                args.add(payload);
            }
            if (empresa != null) {
                args.add("--empresa=" + empresa);
            }
            Process processo = new ProcessBuilder(args).redirectErrorStream(true).start();
            String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            processo.waitFor();
            return saida;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Mensagem> lerSync(String saida) {
        List<Mensagem> mensagens = new ArrayList<>();
        String[] linhas = saida.split("\n");
        for (int i = 0; i + 1 < linhas.length; i++) {
            if (linhas[i].startsWith("--- message")) {
                String chave = linhas[i].replaceAll(".*routingKey=(\\S+).*", "$1");
                try {
                    mensagens.add(new Mensagem(chave, objectMapper.readTree(linhas[i + 1])));
                } catch (Exception e) {
                    throw new IllegalStateException(linhas[i + 1], e);
                }
            }
        }
        return mensagens;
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
