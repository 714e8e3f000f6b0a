/*
 * Drives the login rules over HTTP: a console-created user logs in from a saved ATIVO device and
 * lists users with the returned JWT, while a wrong password, an unknown device id or a missing
 * device header each get a 4xx, and an untokened listing gets 401.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Empresa;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** The first user, created with the console's header, logs in from a registered device; the rest is refused. */
class AcessoTest extends ApiTestBase {

    @Test
    void primeiroUsuarioEntraPorDispositivoRegistrado() {
        Empresa empresa = empresa("A1", "Empresa Acesso", true);
        // selecionar throws unless the console's PATCH succeeds, so a refused selection stops the
        // test here.
        selecionar(empresa);
        ResponseEntity<JsonNode> criado = chamar(HttpMethod.POST, "/usuario", console(),
                Map.of("login", "gerente-acesso", "senha", "s3nha"));
        assertThat(criado.getStatusCode()).as("%s", criado.getBody()).isEqualTo(HttpStatus.OK);

        // The device row is saved straight to the repository; app() then logs in with its id and
        // sets the answer's accessToken as the bearer.
        String dispositivo = dispositivoRegistrado("ATIVO");
        HttpHeaders app = app("gerente-acesso", "s3nha", dispositivo);
        ResponseEntity<JsonNode> usuarios = chamar(HttpMethod.GET, "/usuario", app, null);
        assertThat(usuarios.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(usuarios.getBody().findValuesAsText("login")).contains("gerente-acesso");

        // The device is registered, so the wrong password alone causes this refusal.
        HttpHeaders senhaErrada = new HttpHeaders();
        senhaErrada.set("X-Dispositivo-Id", dispositivo);
        assertThat(chamar(HttpMethod.POST, "/usuario/autenticacao", senhaErrada,
                Map.of("login", "gerente-acesso", "senha", "errada")).getStatusCode().is4xxClientError()).isTrue();

        // The right password, but from a device id that was never saved.
        HttpHeaders desconhecido = new HttpHeaders();
        desconhecido.set("X-Dispositivo-Id", "dev-desconhecido");
        assertThat(chamar(HttpMethod.POST, "/usuario/autenticacao", desconhecido,
                Map.of("login", "gerente-acesso", "senha", "s3nha")).getStatusCode().is4xxClientError()).isTrue();
        assertThat(chamar(HttpMethod.POST, "/usuario/autenticacao", new HttpHeaders(),
                Map.of("login", "gerente-acesso", "senha", "s3nha")).getStatusCode().is4xxClientError()).isTrue();

        // With no token at all, the status must be exactly 401, not merely some 4xx.
        assertThat(chamar(HttpMethod.GET, "/usuario", new HttpHeaders(), null).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);
    }
}
