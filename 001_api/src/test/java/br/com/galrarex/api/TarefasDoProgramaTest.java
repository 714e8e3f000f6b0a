/*
 * Checks work that the running application does on its own, against its real database and message
 * broker. Each test sets up data, triggers or waits for one task, then checks a visible effect: a
 * heartbeat arriving, a queue gaining a consumer, Flyway history rows, an update record file, or a
 * UDP datagram. The announcement test starts a child JVM inside a fresh network namespace that
 * holds a veth pair, and parses the datagram line from its output. That test is skipped when the
 * namespace cannot be created, and its finally block removes what it set up.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import br.com.galrarex.api.config.BroadcastConfig;
import br.com.galrarex.api.config.integration.IntegrationStockaAdminConfig;
import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoIntegracaoRepository;
import br.com.galrarex.api.model.service.AtualizacaoLocalService;
import br.com.galrarex.api.util.ConfigUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.FileSystemUtils;

/**
 * The schedulers and start-up tasks of the started program: the integration health check every
 * 30 s, the start-up activation of the saved integrations, the Flyway migration, the check of a
 * previous self-update, and the LAN announcement (tried only inside a network namespace of its own).
 */
class TarefasDoProgramaTest extends MensageriaTestBase {

    /**
     * Used to build a new, autowired IntegrationStockaAdminConfig so its start-up work can run
     * again after the test has saved its own integration.
     */
    @Autowired
    private ApplicationContext contexto;

    @Autowired
    private ConfiguracaoIntegracaoRepository integracaoRepository;

    @Autowired
    private AtualizacaoLocalService atualizacaoLocalService;

    @Test
    void saudeDaIntegracaoVerificadaPeloAgendamento() {
        Empresa empresa = empresa("TS" + unico(), "Empresa Saúde", true);
        instalar(empresa);
        // 45 000 leaves one full 30 s schedule period plus 15 s of slack for the heartbeat to
        // arrive.
        aguardarHeartbeat("heartbeat do agendamento de 30 s", 45_000, empresa);
    }

    @Test
    void integracoesSalvasAtivadasNaSubida() throws Exception {
        Empresa empresa = empresa("TI" + unico(), "Empresa Subida", true);
        UUID instalacao = UUID.randomUUID();
        integracaoRepository.save(ConfiguracaoIntegracao.builder().empresa(empresa).sincronizacaoAtiva(true)
                .ambiente(EAmbiente.HML).idInstalacao(instalacao).build());
        registrar(instalacao);
        // The queue does not exist yet, which shows that the run below is what declares and
        // consumes it.
        assertThat(rabbitAdmin.getQueueInfo(queueResolver.resolveCommandsQueue(instalacao))).isNull();

        // createBean autowires a new instance outside the context's own singletons, and run()
        // performs the start-up activation on demand.
        contexto.getAutowireCapableBeanFactory().createBean(IntegrationStockaAdminConfig.class).run();

        // Exactly one consumer must listen on the installation's command queue after activation.
        assertThat(rabbitAdmin.getQueueInfo(queueResolver.resolveCommandsQueue(instalacao)).getConsumerCount()).isOne();
        List<Mensagem> sync = comando(instalacao, "HEARTBEAT", empresa.getId(), null);
        // The HEARTBEAT command's output must include exactly one ATUALIZAR_CONFIGURACOES message,
        // and it must name this company.
        assertThat(doTipo(sync, "ATUALIZAR_CONFIGURACOES")).singleElement()
                .satisfies(c -> assertThat(c.path("empresaId").asText()).isEqualTo(empresa.getId().toString()));
        aguardarHeartbeat("heartbeat pela fila ativada", 20_000, empresa);
    }

    @Test
    void migracoesAplicadasNaSubida() throws Exception {
        // Each V*.sql file must match one successful history row with a version; with 12 files, 12
        // such rows are expected, and rows without a version are not counted.
        int arquivos = new PathMatchingResourcePatternResolver().getResources("classpath:db/migration/V*.sql").length;
        assertThat(contar("SELECT count(*) FROM flyway_schema_history WHERE success AND version IS NOT NULL")).isEqualTo(arquivos);
        // No migration may have a failed row in the history.
        assertThat(contar("SELECT count(*) FROM flyway_schema_history WHERE NOT success")).isZero();
    }

    @Test
    void atualizacaoAnteriorConferidaNaSubida() throws Exception {
        Path pasta = Paths.get("C:\\Stocka\\temp_update");
        Path registro = pasta.resolve("atualizacao-em-curso.properties");
        // The folder is removed in finally, so no record file outlives the test.
        try {
            Files.createDirectories(pasta);
            // A record of version 1.0.0 is deleted by the check.
            Files.writeString(registro, "versao=1.0.0\nversaoAnterior=0.9.0\n");
            atualizacaoLocalService.conferirAtualizacaoAnterior();
            assertThat(registro).doesNotExist();

            // A record of 9.9.9 is kept, marked reportado=true, and keeps its version.
            Files.writeString(registro, "versao=9.9.9\nversaoAnterior=1.0.0\n");
            atualizacaoLocalService.conferirAtualizacaoAnterior();
            Properties dados = new Properties();
            dados.load(Files.newBufferedReader(registro, StandardCharsets.UTF_8));
            assertThat(dados.getProperty("reportado")).isEqualTo("true");
            assertThat(dados.getProperty("versao")).isEqualTo("9.9.9");
        } finally {
            FileSystemUtils.deleteRecursively(pasta);
        }
    }

    @Test
    void anuncioNaRedeDentroDeUmNamespace() throws Exception {
        // The running application has the announcement switched off in its configuration table, so
        // it is only exercised in the child process with the flag forced on.
        assertThat(contar("SELECT count(*) FROM configuracao WHERE descricao = 'HabilitarBroadcast' AND valor = '0'")).isOne();
        String ns = "stocka-bc-" + unico();
        Path hosts = Paths.get("/etc/netns", ns, "hosts");
        try {
            // A failed namespace creation, for example without privileges, skips the test instead
            // of failing it.
            assumeTrue(sh("ip netns add " + ns) == 0, "ip netns não permitido aqui");
            Files.createDirectories(hosts.getParent());
            Files.writeString(hosts, "127.0.0.1 localhost\n10.254.45.1 " + InetAddress.getLocalHost().getHostName() + "\n");
            assertThat(sh("ip netns exec " + ns + " sh -c 'ip link add ethbc0 type veth peer name ethbc1"
                    + " && ip addr add 10.254.45.1/24 brd + dev ethbc0 && ip addr add 10.254.45.2/24 brd + dev ethbc1"
                    + " && ip link set ethbc0 up && ip link set ethbc1 up && ip link set lo up'")).isZero();

            // A separate JVM with the same class path runs Anuncio under ip netns exec, so it sees
            // only the namespace's interfaces; stderr is merged into the output used as the
            // failure message.
            Process anuncio = new ProcessBuilder("ip", "netns", "exec", ns, System.getProperty("java.home") + "/bin/java",
                    "-cp", System.getProperty("java.class.path"), Anuncio.class.getName()).redirectErrorStream(true).start();
            // All output is read before waitFor, so the child cannot block on a full pipe.
            String saida = new String(anuncio.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertThat(anuncio.waitFor()).as(saida).isZero();
            // The marker prefix is 10 characters long, so substring(10) leaves the JSON;
            // orElseThrow fails the test when no such line was printed.
            String datagrama = saida.lines().filter(l -> l.startsWith("DATAGRAMA ")).findFirst().orElseThrow().substring(10);
            JsonNode j = objectMapper.readTree(datagrama);
            assertThat(j.path("ipServidor").asText()).isEqualTo("10.254.45.1");
            assertThat(j.path("tipoRede").asText()).isEqualTo("ethbc0");
            assertThat(j.path("portaApi").asText()).isEqualTo("8080");
            assertThat(j.path("versaoApi").asText()).isEqualTo("1.0.0");
        } finally {
            // Runs even after a skip or failure, deleting the namespace and its /etc/netns folder.
            sh("ip netns del " + ns);
            FileSystemUtils.deleteRecursively(hosts.getParent());
        }
    }

    /**
     * Runs the command through the shell with output sent to the test's console, and returns its
     * exit code.
     */
    private static int sh(String comando) throws Exception {
        return new ProcessBuilder("sh", "-c", comando).inheritIO().start().waitFor();
    }

    /** Run inside the namespace: BroadcastConfig with its flag on, and a listener on UDP 4445. */
    static class Anuncio {
        /**
         * Builds BroadcastConfig without Spring: a mocked ConfigUtils with the flag on and the
         * port and version are injected by reflection, then the private notificar sends the
         * announcement. The listener is bound before sending so the datagram is not missed. A 10 s
         * timeout makes receive throw, which exits non-zero and fails the parent test.
         */
        public static void main(String[] args) throws Exception {
            ConfigUtils configUtils = Mockito.mock(ConfigUtils.class);
            Mockito.when(configUtils.isHabilitadoBroadcast()).thenReturn(true);
            BroadcastConfig broadcast = new BroadcastConfig();
            ReflectionTestUtils.setField(broadcast, "configUtils", configUtils);
            ReflectionTestUtils.setField(broadcast, "portaApi", "8080");
            ReflectionTestUtils.setField(broadcast, "versaoApi", "1.0.0");
            try (DatagramSocket escuta = new DatagramSocket(Constantes.BROADCAST_PORTA)) {
                escuta.setSoTimeout(10_000);
                ReflectionTestUtils.invokeMethod(broadcast, "notificar");
                // Only the first 2048 bytes of a datagram fit; getLength bounds the decoded text.
                DatagramPacket pacote = new DatagramPacket(new byte[2048], 2048);
                escuta.receive(pacote);
                // This marker line is what the parent test searches its output for.
                System.out.println("DATAGRAMA " + new String(pacote.getData(), 0, pacote.getLength(), StandardCharsets.UTF_8));
            }
        }
    }
}
