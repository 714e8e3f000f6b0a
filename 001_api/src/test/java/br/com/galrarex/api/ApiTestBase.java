package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.util.FileSystemUtils;

/**
 * Runs the whole API on the local PostgreSQL and RabbitMQ (profile test), with the licence server
 * stand-ins (which refuse everything) and the ERP stand-in of stubs/ started on their own ports,
 * and calls it over HTTP as the console (APP_ID header of the day) and the app (JWT from a
 * registered device) do. The tests' one seed of a shop ({@link #loja()}), the settings a test changes (written
 * back after it) and the readers of answers and refusals are here, once.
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

    @Autowired
    protected ConfiguracaoRepository configuracaoRepository;

    /** The program's own database. */
    protected JdbcTemplate jdbc;

    /** The ERP's database (wshop schema of the stand-in DDL), where the ERP's own rows are seeded. */
    protected JdbcTemplate bancoErp;

    /** Settings this test changed, with their values from before it. */
    private final Map<String, String> guardadas = new HashMap<>();

    /** A shop made by {@link #loja()}: arroz and feijao are its products' ids. */
    record Loja(Empresa empresa, String login, long idUsuario, HttpHeaders app, long idDepartamento, long arroz, long feijao) {
    }

    @Autowired
    void setBancos(@Qualifier("stockaDataSource") DataSource stocka, @Qualifier("alterdataDataSource") DataSource erp) {
        jdbc = new JdbcTemplate(stocka);
        bancoErp = new JdbcTemplate(erp);
    }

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

    protected static String unico() {
        return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
    }

    /**
     * A shop as the app meets it: an approved company selected by the console, a user of it created by the console
     * and logged in from a registered device, and a department, two products (rice at A-01, beans at A-02) and
     * those two storage addresses created by the app.
     */
    protected Loja loja() {
        String sufixo = unico();
        Empresa empresa = empresa("L" + sufixo, "Loja " + sufixo, true);
        selecionar(empresa);
        String login = "op" + sufixo.toLowerCase();
        ResponseEntity<JsonNode> usuario = chamar(HttpMethod.POST, "/usuario", console(), Map.of("login", login, "senha", "s3nha"));
        assertThat(usuario.getStatusCode()).as("%s", usuario.getBody()).isEqualTo(HttpStatus.OK);
        HttpHeaders app = app(login, "s3nha", dispositivoRegistrado("ATIVO"));
        JsonNode departamento = ok(chamar(HttpMethod.POST, "/departamento", app, Map.of("descricao", "Mercearia " + sufixo)));
        Map<String, Object> dep = Map.of("id", departamento.get("id").asLong(), "descricao", departamento.get("descricao").asText());
        long arroz = produto(app, "Arroz Tipo 1 " + sufixo, "8.25", "12.50", "A-01", dep);
        long feijao = produto(app, "Feijao Preto " + sufixo, "6.15", "9.95", "A-02", dep);
        ok(chamar(HttpMethod.POST, "/endereco/lote", app, List.of(Map.of("codigo", "A-01", "corredor", "A", "modulo", "1"),
                Map.of("codigo", "A-02", "corredor", "A", "modulo", "2"))));
        return new Loja(empresa, login, usuario.getBody().get("id").asLong(), app, departamento.get("id").asLong(), arroz, feijao);
    }

    private long produto(HttpHeaders app, String descricao, String custo, String venda, String local, Map<String, Object> dep) {
        return ok(chamar(HttpMethod.POST, "/produto", app, Map.of("descricao", descricao, "precoCusto", custo,
                "precoVenda", venda, "localizacao", local, "departamento", dep))).get("id").asLong();
    }

    /** The path of the first sub-count of the first count of an inventory as POST /inventario answers it. */
    protected static String primeiraSubcontagem(JsonNode inventario) {
        JsonNode contagem = inventario.get("contagens").get(0);
        return "/inventario/" + inventario.get("id").asText() + "/contagem/" + contagem.get("id").asText()
                + "/subcontagem/" + contagem.get("subcontagens").get(0).get("id").asText();
    }

    /** A product of the ERP's database with its one detail ("P" and "D" before id) and that detail's stock in one ERP company. */
    protected void produtoNoErp(String id, String idUnidade, String idGrupo, String descricao, String codigo, double custo,
            double venda, String local, String cdEmpresa, double estoque, double custoMedio) {
        bancoErp.update("INSERT INTO wshop.produto (idproduto, idunidade, idgrupo, stativo) VALUES (?, ?, ?, 'S')", "P" + id, idUnidade, idGrupo);
        bancoErp.update("INSERT INTO wshop.detalhe (iddetalhe, dsdetalhe, cdprincipal, idproduto, vlprecocusto, vlprecovenda, dslocalizacao,"
                + " dtcadastro) VALUES (?, ?, ?, ?, ?, ?, ?, now())", "D" + id, descricao, codigo, "P" + id, custo, venda, local);
        bancoErp.update("INSERT INTO wshop.estoque (cdempresa, dtreferencia, iddetalhe, qtestoque, vlcustomedio) VALUES (?, now(), ?, ?, ?)",
                cdEmpresa, "D" + id, estoque, custoMedio);
    }

    protected static JsonNode ok(ResponseEntity<JsonNode> resposta) {
        assertThat(resposta.getStatusCode().is2xxSuccessful()).as("%s %s", resposta.getStatusCode(), resposta.getBody()).isTrue();
        return resposta.getBody();
    }

    /**
     * A refusal in the code's error form: the status (any 4xx where null) and the first ErrosDTO entry, whose message
     * is not blank and whose code is the one given (where given).
     */
    protected static JsonNode recusa(ResponseEntity<JsonNode> resposta, HttpStatus status, Integer codigo) {
        if (status == null) {
            assertThat(resposta.getStatusCode().is4xxClientError()).as("%s %s", resposta.getStatusCode(), resposta.getBody()).isTrue();
        } else {
            assertThat(resposta.getStatusCode()).as("%s", resposta.getBody()).isEqualTo(status);
        }
        JsonNode erro = resposta.getBody().get("erros").get(0);
        assertThat(erro.get("mensagem").asText()).isNotBlank();
        if (codigo != null) {
            assertThat(erro.get("codigo").asInt()).isEqualTo(codigo);
        }
        return erro;
    }

    /** The message of a refusal (any 4xx). */
    protected static String erro(ResponseEntity<JsonNode> resposta) {
        return recusa(resposta, null, null).get("mensagem").asText();
    }

    /** Changes a setting as the console does (PATCH /configuracao/{id}); the old value is written back after the test. */
    protected void configurar(String descricao, String valor) {
        for (JsonNode configuracao : ok(chamar(HttpMethod.GET, "/configuracao", console(), null))) {
            if (descricao.equals(configuracao.get("descricao").asText())) {
                guardar(List.of(descricao));
                Map<String, String> corpo = new HashMap<>(Map.of("descricao", descricao));
                corpo.put("valor", valor);
                ok(chamar(HttpMethod.PATCH, "/configuracao/" + configuracao.get("id").asText(), console(), corpo));
                return;
            }
        }
        throw new IllegalStateException("configuração ausente: " + descricao);
    }

    /** The settings' values of now are written back after the test, whatever changes them meanwhile. */
    protected void guardar(Collection<String> descricoes) {
        for (String descricao : descricoes) {
            if (!guardadas.containsKey(descricao)) {
                guardadas.put(descricao, valor(descricao));
            }
        }
    }

    /** Straight to the table: in WShop mode the console's PATCH goes to the ERP's own settings. */
    @AfterEach
    void restaurarConfiguracoes() {
        guardadas.forEach(this::gravar);
        guardadas.clear();
    }

    /** A setting as the program's own table holds it. */
    protected String valor(String descricao) {
        return configuracaoRepository.findByDescricao(descricao).map(Configuracao::getValor).orElse(null);
    }

    /** Writes a setting straight into the program's own table, as the licence server's answer or the admin side would. */
    protected void gravar(String descricao, String valor) {
        Configuracao configuracao = configuracaoRepository.findByDescricao(descricao).orElseThrow();
        configuracao.setValor(valor);
        configuracaoRepository.save(configuracao);
    }
}
