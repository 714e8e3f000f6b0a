/*
 * Reads every setting from the console and picks the InformarDescricaoEmNovoInventario entry. It
 * flips that value through the app, reads it back, and then restores the old value so later tests
 * find the installation unchanged. An unknown id is refused with -2.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Settings of the installation (key/value part): read all, read one, change one. */
class ConfiguracaoTest extends LojasTestBase {

    @Test
    void configuracaoLidaEAlterada() {
        JsonNode todas = ok(chamar(HttpMethod.GET, "/configuracao", console(), null));
        String id = null;
        // The loop keeps the last matching entry. If none matches, id stays null and the URLs
        // below end in "null".
        for (JsonNode configuracao : todas) {
            if ("InformarDescricaoEmNovoInventario".equals(configuracao.get("descricao").asText())) {
                id = configuracao.get("id").asText();
            }
        }
        assertThat(todas.findValuesAsText("descricao")).contains("ModoDeTrabalho", "IntegracaoERP", "EmpresaSelecionada");
        String anterior = ok(chamar(HttpMethod.GET, "/configuracao/" + id, console(), null)).get("valor").asText();
        // The value "1" becomes "0", and any other value, such as "0", becomes "1".
        String novo = "1".equals(anterior) ? "0" : "1";

        assertThat(ok(chamar(HttpMethod.PATCH, "/configuracao/" + id, app, Map.of("valor", novo))).get("valor").asText())
                .isEqualTo(novo);
        assertThat(ok(chamar(HttpMethod.GET, "/configuracao/" + id, app, null)).get("valor").asText()).isEqualTo(novo);
        ok(chamar(HttpMethod.PATCH, "/configuracao/" + id, console(), Map.of("valor", anterior)));

        recusa(chamar(HttpMethod.GET, "/configuracao/999999", console(), null), HttpStatus.BAD_REQUEST, -2);
    }
}
