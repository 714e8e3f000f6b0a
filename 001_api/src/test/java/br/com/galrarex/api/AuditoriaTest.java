/*
 * Checks through the HTTP API that renaming a department from the app leaves an audit revision,
 * read from the console, that carries the user, the action and the entity's new data. It also
 * checks that a call to the import endpoint is refused with code -16. The rename uses a unique
 * description, so the revision found can only be this test's own.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** The audit trail: an update leaves a revision with its author; and the import stub. */
class AuditoriaTest extends LojasTestBase {

    @Test
    void atualizacaoDeixaRevisaoComAutor() {
        long id = ok(chamar(HttpMethod.POST, "/departamento", app, Map.of("descricao", "Limpeza"))).get("id").asLong();
        String descricao = "Limpeza pesada " + unico();
        ok(chamar(HttpMethod.PUT, "/departamento/" + id, app, Map.of("descricao", descricao)));

        JsonNode pagina = ok(chamar(HttpMethod.GET, "/auditoria?modulo=Departamento&tipoAcao=ATUALIZACAO&nomeUsuario=" + login
                + "&pagina=1&tamanhoPagina=5", console(), null));
        // The filter on module, action and user narrows the page so that its first element is
        // expected to be this update, and the description check proves it.
        JsonNode revisao = pagina.get("listaElementos").get(0);
        assertThat(revisao.get("nomeUsuario").asText()).isEqualTo(login);
        assertThat(revisao.get("tipoAcao").asText()).isEqualTo("ATUALIZACAO");
        assertThat(revisao.get("dadosEntidade").get("id").asLong()).isEqualTo(id);
        assertThat(revisao.get("dadosEntidade").get("descricao").asText()).isEqualTo(descricao);
        assertThat(pagina.get("tamanhoDaPagina").asInt()).isEqualTo(5);
    }

    @Test
    void importacaoIndisponivel() {
        recusa(chamar(HttpMethod.POST, "/importacao", app, null), HttpStatus.BAD_REQUEST, -16);
    }
}
