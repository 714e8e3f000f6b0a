/*
 * Records expiry dates for lots through the app and checks how each lot gets its status, how the
 * dashboard counts lots, and how the list filters and sorts them. validade posts the body built by
 * corpo. data turns a day offset into the dd/MM/yyyy text the API takes, so every date is relative
 * to today. Each test makes its own shop with loja(), so its counts start from zero. The first
 * test ends by storing a notification setting as JSON from the console and reading it back through
 * the app.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.dto.ConfiguracaoNotificacaoValidadeDTO;
import br.com.galrarex.api.util.StockaMapper;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** Expiry control: the app records when lots of a product expire, and the dashboard and the list show what is due. */
class ControleValidadeTest extends ApiTestBase {

    @Test
    void validadesAparecemNoPainelENaLista() {
        Loja loja = loja();
        // The offsets are -2, 3 and 60 days. With a 5-day warning, these make the lots expired,
        // near expiry and valid. Only the first two get a department.
        long vencido = validade(loja, loja.arroz(), -2, 5, "L1", loja.idDepartamento()).get("id").asLong();
        long proximo = validade(loja, loja.feijao(), 3, 5, "L2", loja.idDepartamento()).get("id").asLong();
        long distante = validade(loja, loja.feijao(), 60, 5, "L3", null).get("id").asLong();

        JsonNode painel = ok(chamar(HttpMethod.GET, "/controle-validade", loja.app(), null));
        assertThat(painel.get("resumo").get("itensVencidos").asInt()).isEqualTo(1);
        assertThat(painel.get("resumo").get("itensProximosVencimento").asInt()).isEqualTo(1);
        // Only the two lots given a department are counted under it, so the single row reads
        // "<department id>=2".
        assertThat(painel.get("departamentos")).extracting(d -> d.get("id").asLong() + "=" + d.get("quantidade").asInt())
                .containsExactly(loja.idDepartamento() + "=2");
        assertThat(painel.get("perdaEstimada").asDouble()).isEqualTo(12.5);

        assertThat(itens(loja, "status=PROX_VENCIMENTO")).containsExactly(proximo);
        // Sorting ascending by days to expiry gives the order -2, 3, 60.
        assertThat(itens(loja, "campoOrdenacao=diasParaVencer&ordem=ASC")).containsExactly(vencido, proximo, distante);
        assertThat(itens(loja, "idDepartamento=" + loja.idDepartamento())).containsExactlyInAnyOrder(vencido, proximo);
        assertThat(ok(chamar(HttpMethod.GET, "/controle-validade/itens/" + distante, loja.app(), null)).get("lote").asText()).isEqualTo("L3");
        JsonNode alterado = ok(chamar(HttpMethod.PATCH, "/controle-validade/itens/" + distante, loja.app(),
                Map.of("dataVencimento", data(1), "localizacao", "A-02")));
        // Moving the date to one day ahead, inside the 5-day warning, makes the lot near expiry.
        assertThat(alterado.get("status").asText()).isEqualTo("PROX_VENCIMENTO");
        assertThat(alterado.get("localizacao").asText()).isEqualTo("A-02");
        ok(chamar(HttpMethod.DELETE, "/controle-validade/itens/" + vencido, loja.app(), null));
        assertThat(erro(chamar(HttpMethod.GET, "/controle-validade/itens/" + vencido, loja.app(), null))).contains("Controle de Validade");
        // With the expired lot deleted, the near-expiry count becomes 2: the lot at 3 days and the
        // one moved to 1 day.
        assertThat(ok(chamar(HttpMethod.GET, "/controle-validade", loja.app(), null)).get("resumo").get("itensProximosVencimento").asInt()).isEqualTo(2);

        // who is told of what: the console keeps it in the ConfiguracaoNotificacaoValidade setting, the app reads it back
        ConfiguracaoNotificacaoValidadeDTO aviso = ConfiguracaoNotificacaoValidadeDTO.builder().habilitado(true)
                .destinatarios(new ConfiguracaoNotificacaoValidadeDTO.DestinatariosDTO("USUARIOS", List.of(String.valueOf(loja.idUsuario()))))
                .statusNotificar(List.of("VENCIDO", "PROX_VENCIMENTO")).build();
        configurar("ConfiguracaoNotificacaoValidade", StockaMapper.toJson(aviso));
        JsonNode lido = null;
        for (JsonNode c : ok(chamar(HttpMethod.GET, "/configuracao", loja.app(), null))) {
            // Keeps the last entry named ConfiguracaoNotificacaoValidade; if there is none, lido
            // stays null.
            lido = "ConfiguracaoNotificacaoValidade".equals(c.get("descricao").asText()) ? c : lido;
        }
        // Equality of the decoded DTO shows the setting survives the JSON round trip unchanged.
        assertThat(StockaMapper.toObj(lido.get("valor").asText(), ConfiguracaoNotificacaoValidadeDTO.class)).isEqualTo(aviso);
    }

    @Test
    void vencidaAntesDaDataEProximaDentroDosDiasDeAviso() {
        Loja loja = loja();
        // A past date makes the lot expired whatever the warning window, even 30 days.
        assertThat(validade(loja, loja.arroz(), -1, 30, "V1", null).get("status").asText()).isEqualTo("VENCIDO");
        // Today (0 days) counts as near expiry, and so does 5 days with a 5-day window, so the
        // edge is included; 6 days falls outside.
        assertThat(validade(loja, loja.arroz(), 0, 5, "V2", null).get("status").asText()).isEqualTo("PROX_VENCIMENTO");
        assertThat(validade(loja, loja.arroz(), 5, 5, "V3", null).get("status").asText()).isEqualTo("PROX_VENCIMENTO");
        JsonNode alem = validade(loja, loja.feijao(), 6, 5, "V4", null);
        assertThat(alem.get("status").asText()).isEqualTo("VALIDO");
        assertThat(alem.get("diasParaVencer").asInt()).isEqualTo(6);
        // With no warning days given, a lot one day from expiry stays valid.
        assertThat(validade(loja, loja.feijao(), 1, null, "V5", null).get("status").asText()).isEqualTo("VALIDO");

        JsonNode passada = ok(chamar(HttpMethod.PATCH, "/controle-validade/itens/" + alem.get("id").asLong(), loja.app(),
                Map.of("dataVencimento", data(-3))));
        assertThat(passada.get("status").asText()).isEqualTo("VENCIDO");
        assertThat(passada.get("diasParaVencer").asInt()).isEqualTo(-3);
        // A wider window of 15 days makes a date 10 days ahead near expiry.
        assertThat(ok(chamar(HttpMethod.PATCH, "/controle-validade/itens/" + alem.get("id").asLong(), loja.app(),
                Map.of("dataVencimento", data(10), "notificarEm", 15))).get("status").asText()).isEqualTo("PROX_VENCIMENTO");
        // V1 is already used for this product, so a second lot with that name is refused and the
        // message names it.
        assertThat(erro(chamar(HttpMethod.POST, "/controle-validade/itens", loja.app(), corpo(loja, loja.arroz(), 9, 5, "V1", null))))
                .contains("V1");
    }

    private JsonNode validade(Loja loja, long produto, int dias, Integer notificarEm, String lote, Long departamento) {
        return ok(chamar(HttpMethod.POST, "/controle-validade/itens", loja.app(), corpo(loja, produto, dias, notificarEm, lote, departamento)));
    }

    private static Map<String, Object> corpo(Loja loja, long produto, int dias, Integer notificarEm, String lote, Long departamento) {
        // A HashMap is needed because Map.of rejects nulls, and notificarEm and idDepartamento may
        // be null.
        Map<String, Object> corpo = new HashMap<>(Map.of("idProduto", produto, "idUsuario", loja.idUsuario(), "dataVencimento", data(dias), "lote", lote));
        corpo.put("notificarEm", notificarEm);
        corpo.put("idDepartamento", departamento);
        return corpo;
    }

    private List<Long> itens(Loja loja, String filtro) {
        return ok(chamar(HttpMethod.GET, "/controle-validade/itens?" + filtro, loja.app(), null)).get("listaElementos")
                .findValues("id").stream().map(JsonNode::asLong).toList();
    }

    private static String data(int dias) {
        return LocalDate.now().plusDays(dias).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
