package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Empresa;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Seed shared by the company, settings, user and catalogue tests, made once per run: two approved
 * companies as the admin's registration leaves them, a user of the first one created by the
 * console, and the app's JWT for that user from a registered device. The first company is selected
 * again before each test.
 */
abstract class LojasTestBase extends ApiTestBase {

    protected static Empresa loja1;
    protected static Empresa loja2;
    protected static String login;
    protected static HttpHeaders app;

    @BeforeEach
    void lojas() {
        if (loja1 == null) {
            String sufixo = unico();
            loja1 = empresa("L1" + sufixo, "Loja Um " + sufixo, true);
            loja2 = empresa("L2" + sufixo, "Loja Dois " + sufixo, true);
            selecionar(loja1);
            login = "estoquista-" + sufixo;
            assertThat(chamar(HttpMethod.POST, "/usuario", console(), Map.of("login", login, "senha", "s3nha"))
                    .getStatusCode()).isEqualTo(HttpStatus.OK);
            app = app(login, "s3nha", dispositivoRegistrado("ATIVO"));
        }
        selecionar(loja1);
    }

    protected static String unico() {
        return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
    }

    /** A refusal in the code's error form: the status and an ErrosDTO entry with this code. */
    protected static JsonNode recusa(ResponseEntity<JsonNode> resposta, HttpStatus status, Integer codigo) {
        assertThat(resposta.getStatusCode()).as("%s", resposta.getBody()).isEqualTo(status);
        JsonNode erro = resposta.getBody().get("erros").get(0);
        assertThat(erro.get("mensagem").asText()).isNotBlank();
        if (codigo != null) {
            assertThat(erro.get("codigo").asInt()).isEqualTo(codigo);
        }
        return erro;
    }

    protected static JsonNode ok(ResponseEntity<JsonNode> resposta) {
        assertThat(resposta.getStatusCode().is2xxSuccessful()).as("%s %s", resposta.getStatusCode(), resposta.getBody()).isTrue();
        return resposta.getBody();
    }

    /** Changes a setting by its name as the console does (PATCH /configuracao/{id}). */
    protected void configurar(String descricao, String valor) {
        for (JsonNode configuracao : ok(chamar(HttpMethod.GET, "/configuracao", console(), null))) {
            if (descricao.equals(configuracao.get("descricao").asText())) {
                ok(chamar(HttpMethod.PATCH, "/configuracao/" + configuracao.get("id").asText(), console(), Map.of("valor", valor)));
                return;
            }
        }
        throw new IllegalStateException("configuração ausente: " + descricao);
    }
}
