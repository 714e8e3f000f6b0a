/*
 * STAND-IN, NOT THE REAL SERVER.
 *
 * This program stands in for the two licence servers that 001_api calls over Feign:
 *   - "nucleo": the central licence and sign-in server (model/client/NucleoAdminClient.java, setting nucleo-admin.url,
 *               http://127.0.0.1:18081)
 *   - "admin":  the product's admin server, the fallback (model/client/StockaAdminClient.java, setting stocka-admin.url,
 *               http://127.0.0.1:18082)
 * It is neither of them and grants nothing: every call on every path those clients declare, whatever the method,
 * headers or body, is refused with HTTP 403. The sign-in (/auth/login, /autenticacao/produto/login) answers
 *   {"codigo": -3, "mensagem": "Acesso recusado: ... (<role>)"}
 * which config/openfeign/StockaAdminErrorDecoder turns into ValidacaoException(EValidacao.FALHA_AUTENTICACAO), so the
 * product login falls back from the first server to the second, which refuses too. Every other call answers
 *   {"codigo": -35, "mensagem": "Licença inativa: ..."}
 * which the decoder turns into ValidacaoException(EValidacao.LICENCA_INVALIDA_OU_INATIVA). It never answers a licence, a token, an installation,
 * a registration or a device. A path that neither client declares answers HTTP 404 {"mensagem": "..."} (the decoder
 * makes it SERVICO_CENTRAL_INDISPONIVEL). Bodies are read and discarded, never logged.
 *
 * Start (from the repository root; JDK 17, no outside libraries):
 *   java stubs/001_api/LicenceStub.java                   -> both: nucleo on 18081 and admin on 18082, one process
 *   java stubs/001_api/LicenceStub.java nucleo            -> nucleo only, 127.0.0.1:18081
 *   java stubs/001_api/LicenceStub.java admin             -> admin only, 127.0.0.1:18082
 *   java stubs/001_api/LicenceStub.java nucleo 28081      -> other port (positional: [nucleo|admin|both] [port])
 *   java -Dstub.role=admin -Dstub.port=28082 stubs/001_api/LicenceStub.java   (same, by system properties;
 *                                                             for "both": -Dstub.port.nucleo, -Dstub.port.admin)
 * Arguments win over system properties.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class LicenceStub {

    /** Paths of NucleoAdminClient ("{x}" = one path segment). */
    private static final List<String> NUCLEO = List.of(
            "/auth/login",
            "/auth/esqueci-senha",
            "/banners/v1/ativos",
            "/auth/selecionar-licenca",
            "/instalacoes/registrar",
            "/instalacoes/heartbeat",
            "/instalacoes/validar",
            "/instalacoes/codigo-empresa-erp",
            "/clientes/{x}/logo",
            "/releases/{x}/check-update",
            "/releases/{x}/feedback-update",
            "/instalacoes/licenca/chave/{x}",
            "/dispositivos/registrar",
            "/dispositivos/licenca/chave/{x}",
            "/dispositivos/substituir/solicitar",
            "/dispositivos/substituir/confirmar",
            "/dispositivos/substituir/status/{x}",
            "/dispositivos/{x}/status",
            "/dispositivos/{x}",
            "/dispositivos/device/{x}",
            "/upgrade/planos-disponiveis",
            "/upgrade/solicitar-instalacao",
            "/upgrade/status-instalacao",
            "/upgrade/cancelar-instalacao");

    /** Paths of StockaAdminClient. */
    private static final List<String> ADMIN = List.of(
            "/autenticacao/produto/login",
            "/autenticacao/produto/selecionar-licenca",
            "/autenticacao/produto",
            "/autenticacao/produto/confirmar-instalacao",
            "/autenticacao/produto/validar-dispositivo/{x}",
            "/autenticacao/produto/validar-instalacao",
            "/autenticacao/produto/heartbeat",
            "/autenticacao/produto/instalacoes/licenca/chave/{x}",
            "/releases/{x}/feedback-update",
            "/autenticacao/produto/dispositivos/registrar",
            "/autenticacao/produto/dispositivos/licenca/chave/{x}",
            "/autenticacao/produto/upgrade/planos",
            "/autenticacao/produto/upgrade/solicitar",
            "/autenticacao/produto/upgrade/status",
            "/autenticacao/produto/upgrade/cancelar");

    private static final String RECUSA = "{\"codigo\":-35,\"mensagem\":\"Licença inativa: o servidor de licenças "
            + "substituto (stand-in) recusa toda chamada.\"}";

    private static final List<String> LOGIN = List.of("/auth/login", "/autenticacao/produto/login");

    private final String role;
    private final List<Pattern> paths;

    private LicenceStub(String role, List<String> declarados) {
        this.role = role;
        this.paths = declarados.stream()
                .map(p -> Pattern.compile(Pattern.quote(p).replace("{x}", "\\E[^/]+\\Q") + "/?"))
                .toList();
    }

    public static void main(String[] args) throws Exception {
        String role = args.length > 0 ? args[0] : System.getProperty("stub.role", "both");
        String porta = args.length > 1 ? args[1] : System.getProperty("stub.port");
        switch (role) {
            case "nucleo" -> iniciar("nucleo", NUCLEO, porta != null ? porta : "18081");
            case "admin" -> iniciar("admin", ADMIN, porta != null ? porta : "18082");
            case "both" -> {
                iniciar("nucleo", NUCLEO, System.getProperty("stub.port.nucleo", "18081"));
                iniciar("admin", ADMIN, System.getProperty("stub.port.admin", "18082"));
            }
            default -> {
                System.err.println("usage: java stubs/001_api/LicenceStub.java [nucleo|admin|both] [port]");
                System.exit(2);
            }
        }
    }

    private static void iniciar(String role, List<String> declarados, String porta) throws IOException {
        LicenceStub stub = new LicenceStub(role, declarados);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(porta)), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in for the " + role + " licence server on http://127.0.0.1:" + porta
                + " (refuses every call)");
    }

    private void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        boolean declarado = paths.stream().anyMatch(p -> p.matcher(path).matches());
        boolean login = declarado && LOGIN.contains(path);
        int status = declarado ? 403 : 404;
        String corpo = login ? "{\"codigo\":-3,\"mensagem\":\"Acesso recusado: o servidor substituto não autentica ninguém ("
                + role + ").\"}"
                : declarado ? RECUSA
                : "{\"mensagem\":\"Recurso não encontrado no servidor de licenças substituto: " + path.replaceAll("[\\\\\"\\p{Cntrl}]", "'") + "\"}";
        byte[] out = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        System.out.println(role + ": " + ex.getRequestMethod() + " " + path + " -> " + status);
    }
}
