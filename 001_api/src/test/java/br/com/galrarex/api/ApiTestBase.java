package br.com.galrarex.api;

import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.repository.stocka.DispositivoConectadoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.util.FileSystemUtils;

/**
 * Runs the whole API on the local PostgreSQL and RabbitMQ (profile test), with the licence server
 * stand-ins (which refuse everything) and the ERP stand-in of stubs/ started on their own ports,
 * and calls it over HTTP as the console (APP_ID header of the day) and the app (JWT from a
 * registered device) do.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class ApiTestBase {

    protected static final int PORTA_ERP = 28083;
    protected static final Path DADOS_ERP = Paths.get("target/erp-data-test");

    static {
        try {
            limparBanco();
            FileSystemUtils.deleteRecursively(DADOS_ERP);
            FileSystemUtils.copyRecursively(Paths.get("../stubs/001_api/erp-data"), DADOS_ERP);
            criarCatalogoSqlite();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        iniciar(28081, "LicenceStub.java", "nucleo", "28081");
        iniciar(28082, "LicenceStub.java", "admin", "28082");
        iniciar(PORTA_ERP, "ErpStub.java", String.valueOf(PORTA_ERP), DADOS_ERP.toAbsolutePath().toString());
    }

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected EmpresaRepository empresaRepository;

    @Autowired
    protected DispositivoConectadoRepository dispositivoRepository;

    /** Each test run starts on an empty stocka database, which Flyway then migrates. */
    private static void limparBanco() throws Exception {
        String url = "jdbc:postgresql://127.0.0.1:5432/" + System.getProperty("stocka.db", "stocka_test");
        try (Connection conexao = DriverManager.getConnection(url, "postgres", "postgres");
             Statement comando = conexao.createStatement()) {
            comando.execute("DROP SCHEMA public CASCADE");
            comando.execute("CREATE SCHEMA public");
        }
    }

    private static void criarCatalogoSqlite() throws Exception {
        Path ddl = Paths.get("src/main/resources/sqlite/schema.sql");
        new File("target").mkdirs();
        Files.deleteIfExists(Paths.get("target/catalogo-test.dat"));
        if (!Files.exists(ddl)) {
            return;
        }
        try (Connection conexao = DriverManager.getConnection("jdbc:sqlite:target/catalogo-test.dat");
             Statement comando = conexao.createStatement()) {
            for (String sql : Files.readString(ddl, StandardCharsets.UTF_8).split(";")) {
                if (!sql.replaceAll("(?m)^\\s*--.*$", "").isBlank()) {
                    comando.execute(sql);
                }
            }
        }
    }

    private static void iniciar(int porta, String programa, String... argumentos) {
        if (escutando(porta)) {
            return;
        }
        try {
            String[] comando = Stream.concat(Stream.of(System.getProperty("java.home") + "/bin/java",
                    "../stubs/001_api/" + programa), Stream.of(argumentos)).toArray(String[]::new);
            Process processo = new ProcessBuilder(comando).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(processo::destroy));
            for (int i = 0; i < 100 && !escutando(porta); i++) {
                Thread.sleep(200);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in " + programa + " não subiu", e);
        }
    }

    private static boolean escutando(int porta) {
        try (Socket ignorado = new Socket("127.0.0.1", porta)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The console's APP_ID of today: HMAC-SHA256 of "stocka_console" keyed by the date ddMMyyyy. */
    protected static HttpHeaders console() {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy"))
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            HttpHeaders headers = new HttpHeaders();
            headers.set("APP_ID", HexFormat.of().formatHex(mac.doFinal("stocka_console".getBytes(StandardCharsets.UTF_8))));
            return headers;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A company as the admin server's registration leaves it (the API itself refuses to create one). */
    protected Empresa empresa(String codigo, String razaoSocial, boolean homologada) {
        return empresaRepository.save(Empresa.builder().id(UUID.randomUUID()).codigo(codigo)
                .razaoSocial(razaoSocial).homologado(homologada).dataRegistro(LocalDateTime.now()).build());
    }

    /** A device row as the licence flow's registration leaves it. */
    protected String dispositivoRegistrado(String status) {
        String deviceId = "dev-" + UUID.randomUUID();
        dispositivoRepository.save(DispositivoConectado.builder().deviceId(deviceId).apelido("Coletor")
                .tipo("ANDROID").status(status).ultimoAcesso(LocalDateTime.now()).criadoEm(LocalDateTime.now()).build());
        return deviceId;
    }

    /** Selects the company as the console does. */
    protected void selecionar(Empresa empresa) {
        ResponseEntity<JsonNode> resposta = chamar(HttpMethod.PATCH, "/empresa/" + empresa.getId() + "/selecionar", console(), null);
        if (!resposta.getStatusCode().is2xxSuccessful()) {
            throw new IllegalStateException("seleção recusada: " + resposta.getBody());
        }
    }

    /** Logs in from a device and returns the app's headers (JWT and device id). */
    protected HttpHeaders app(String login, String senha, String deviceId) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Dispositivo-Id", deviceId);
        JsonNode resposta = chamar(HttpMethod.POST, "/usuario/autenticacao", headers,
                Map.of("login", login, "senha", senha)).getBody();
        headers.setBearerAuth(resposta.get("accessToken").asText());
        return headers;
    }

    protected ResponseEntity<JsonNode> chamar(HttpMethod metodo, String caminho, HttpHeaders headers, Object corpo) {
        return rest.exchange(caminho, metodo, new HttpEntity<>(corpo, headers), JsonNode.class);
    }
}
