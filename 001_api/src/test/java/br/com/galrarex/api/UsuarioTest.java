/*
 * Runs one user's life cycle through /usuario with the selected store's app headers. The user is
 * created, looked up by id and by login, and given a new password that a fresh login then proves.
 * After logout the old session is refused. From the other company the user looks missing, and
 * after switching back it is deleted.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Users of the selected company: look-up, update, deletion and logout. */
class UsuarioTest extends LojasTestBase {

    @Test
    void usuarioAlteradoExcluidoEDesconectado() {
        String conferente = "conferente-" + unico();
        String id = ok(chamar(HttpMethod.POST, "/usuario", app, Map.of("login", conferente, "senha", "um"))).get("id").asText();
        assertThat(ok(chamar(HttpMethod.GET, "/usuario/" + id, app, null)).get("login").asText()).isEqualTo(conferente);
        // The same path also resolves a login, returning the same id.
        assertThat(ok(chamar(HttpMethod.GET, "/usuario/" + conferente, app, null)).get("id").asText()).isEqualTo(id);

        ok(chamar(HttpMethod.PUT, "/usuario/" + id, app, Map.of("login", conferente, "senha", "dois")));
        assertThat(ok(chamar(HttpMethod.GET, "/usuario", app, null)).findValuesAsText("login")).containsOnlyOnce(conferente);
        // Logging in with "dois" shows the update changed the password.
        HttpHeaders sessao = app(conferente, "dois", dispositivoRegistrado("ATIVO"));
        assertThat(chamar(HttpMethod.GET, "/usuario/" + id, sessao, null).getStatusCode()).isEqualTo(HttpStatus.OK);

        // Logout revokes the token it is called with.
        ok(chamar(HttpMethod.POST, "/usuario/logout", sessao, null));
        assertThat(chamar(HttpMethod.GET, "/usuario/" + id, sessao, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);

        // Users of another company are out of reach.
        selecionar(loja2);
        // From another company, reading or deleting fails with code -2, the same answer as for the
        // deleted user below.
        recusa(chamar(HttpMethod.GET, "/usuario/" + id, app, null), HttpStatus.BAD_REQUEST, -2);
        recusa(chamar(HttpMethod.DELETE, "/usuario/" + id, app, null), HttpStatus.BAD_REQUEST, -2);
        // The company is switched back so the deletion runs where the user belongs.
        selecionar(loja1);

        ok(chamar(HttpMethod.DELETE, "/usuario/" + id, app, null));
        recusa(chamar(HttpMethod.GET, "/usuario/" + id, app, null), HttpStatus.BAD_REQUEST, -2);
    }
}
