/*
 * Drives stock locations through both route families with the same app headers. /endereco acts on
 * the selected company, while /v1/empresa/{id}/estoque/enderecos names loja2 in the path. Every
 * code carries the unico suffix, so searches filter by it and reruns do not collide with existing
 * codes.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Stock locations of a company, under /endereco (selected company) and /v1/empresa/{id}/estoque/enderecos. */
class EnderecoTest extends LojasTestBase {

    @Test
    void enderecosDasDuasLojas() {
        String u = unico();
        JsonNode a1 = ok(chamar(HttpMethod.POST, "/endereco", app, Map.of("codigo", "A1-" + u, "corredor", "A", "modulo", "1")));
        // The QR payload is the code prefixed by ENDERECO:, and it follows the code when the code
        // is updated.
        assertThat(a1.get("qrCodeData").asText()).isEqualTo("ENDERECO:A1-" + u);
        String daLoja2 = "/v1/empresa/" + loja2.getId() + "/estoque/enderecos";
        // The path, not the selection, puts this location in loja2.
        ok(chamar(HttpMethod.POST, daLoja2, app, Map.of("codigo", "B1-" + u)));
        // A batch skips the codes that exist already.
        assertThat(ok(chamar(HttpMethod.POST, "/endereco/lote", app,
                List.of(Map.of("codigo", "A1-" + u), Map.of("codigo", "A2-" + u)))).findValuesAsText("codigo"))
                .containsExactly("A2-" + u);

        // The search returns a page under content holding only the selected shop's A codes, not
        // loja2's B1.
        assertThat(ok(chamar(HttpMethod.GET, "/endereco?pesquisa=" + u, app, null)).get("content").findValuesAsText("codigo"))
                .containsExactlyInAnyOrder("A1-" + u, "A2-" + u);
        assertThat(ok(chamar(HttpMethod.GET, daLoja2 + "/todos", app, null)).findValuesAsText("codigo"))
                .contains("B1-" + u).doesNotContain("A1-" + u);

        long id = a1.get("id").asLong();
        JsonNode atualizado = ok(chamar(HttpMethod.PUT, "/endereco/" + id, app, Map.of("codigo", "A9-" + u, "prateleira", "3")));
        assertThat(atualizado.get("qrCodeData").asText()).isEqualTo("ENDERECO:A9-" + u);
        assertThat(ok(chamar(HttpMethod.GET, "/endereco/" + id, app, null)).get("prateleira").asText()).isEqualTo("3");
        // Reading the selected shop's location through loja2's path gives -2, the same answer as
        // for a deleted location.
        recusa(chamar(HttpMethod.GET, daLoja2 + "/" + id, app, null), HttpStatus.BAD_REQUEST, -2);

        // A duplicate code is refused with no specific error code, and a body without codigo gives
        // -1.
        recusa(chamar(HttpMethod.POST, "/endereco", app, Map.of("codigo", "A2-" + u)), HttpStatus.BAD_REQUEST, null);
        recusa(chamar(HttpMethod.POST, "/endereco", app, Map.of("corredor", "Z")), HttpStatus.BAD_REQUEST, -1);

        assertThat(chamar(HttpMethod.DELETE, "/endereco/" + id, app, null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        recusa(chamar(HttpMethod.GET, "/endereco/" + id, app, null), HttpStatus.BAD_REQUEST, -2);
    }

    @Test
    void loteComCodigoRepetidoGuardaUmEndereco() {
        String u = unico();
        // Two equal codes in one batch collapse to a single location in the answer.
        assertThat(ok(chamar(HttpMethod.POST, "/endereco/lote", app,
                List.of(Map.of("codigo", "R1-" + u), Map.of("codigo", "R1-" + u)))).findValuesAsText("codigo"))
                .containsExactly("R1-" + u);
        // Only one row is stored, not just one returned.
        assertThat(ok(chamar(HttpMethod.GET, "/endereco?pesquisa=R1-" + u, app, null)).get("content")).hasSize(1);
    }
}
