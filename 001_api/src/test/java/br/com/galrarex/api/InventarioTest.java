/*
 * Runs whole inventory flows in the shop's own mode, each test on a fresh Loja from loja() that
 * supplies app headers, a user, a department and two product ids. Inventories are created with
 * POST /inventario, optionally with counts and sub-counts. Items are added at the sub-count level
 * or on the inventory itself, the inventory is closed with /finalizar, and the tests check the
 * refusal codes tied to each state. fechado builds a closed inventory for the export tests, which
 * call exportar with a column template in which code, description and quantity always show and the
 * other columns show only when chosen. texto and celulas turn the returned bytes and spreadsheet
 * rows into strings for comparison.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.InstanceOfAssertFactories.STRING;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** Inventories, their counts, sub-counts and items, and their exports, run by the app in the shop's own mode. */
class InventarioTest extends ApiTestBase {

    @Test
    void inventarioPassaPorContagensSubcontagensEFechamento() {
        // A fresh shop per test keeps its items and inventories apart from other tests.
        Loja loja = loja();
        HttpHeaders app = loja.app();
        // The department list is sent as id and description and is reused when the inventory is
        // edited later.
        List<Map<String, Object>> deps = List.of(Map.of("id", loja.idDepartamento(), "descricao", "Mercearia"));
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", "Geral", "idUsuario",
                String.valueOf(loja.idUsuario()), "departamentos", deps,
                "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "A-01")))))));
        String base = "/inventario/" + inventario.get("id").asText();
        // primeiraSubcontagem gives the path of the sub-count created with the inventory at A-01.
        String sub = primeiraSubcontagem(inventario);

        ok(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 10)));
        // In this batch the beans at A-02 are added, while the rice at A-01, already added to this
        // sub-count just before, lands in itensNaoAdicionados with a reason naming A-01.
        JsonNode lote = ok(chamar(HttpMethod.POST, sub + "/itens", app, Map.of("itens", List.of(
                Map.of("idProduto", String.valueOf(loja.feijao()), "qtde", 4, "endereco", "A-02"),
                Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 3, "endereco", "A-01")))));
        assertThat(lote.get("itensNaoAdicionados").findValuesAsText("motivo")).singleElement(STRING).contains("A-01");
        String idFeijao = null;
        // The beans item is found by product id, not by its position in the answer.
        for (JsonNode item : lote.get("itens")) {
            idFeijao = item.get("produto").get("id").asLong() == loja.feijao() ? item.get("id").asText() : idFeijao;
        }
        // The quantity is replaced, not added to: 4 becomes 5.
        assertThat(ok(chamar(HttpMethod.PUT, sub + "/item/" + idFeijao, app, Map.of("qtde", 5))).get("qtde").asDouble()).isEqualTo(5);

        // A second count on an open inventory is numbered ciclo 2.
        JsonNode segunda = ok(chamar(HttpMethod.POST, base + "/contagem", app, Map.of()));
        assertThat(segunda.get("ciclo").asInt()).isEqualTo(2);
        String c2 = base + "/contagem/" + segunda.get("id").asText();
        // A sub-count can be created together with its items in one call.
        JsonNode s2 = ok(chamar(HttpMethod.POST, c2 + "/subcontagem", app, Map.of("endereco", "A-02",
                "itens", List.of(Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 1)))));
        String sub2 = c2 + "/subcontagem/" + s2.get("id").asText();
        // Deleting its only item leaves an empty sub-count, which still finalizes.
        ok(chamar(HttpMethod.DELETE, sub2 + "/item/" + s2.get("itens").get(0).get("id").asText(), app, null));
        assertThat(ok(chamar(HttpMethod.PUT, sub2 + "/finalizar", app, null)).get("situacao").asText()).isEqualTo("FINALIZADO");
        // Counts are finalized separately from their sub-counts.
        assertThat(ok(chamar(HttpMethod.PUT, c2 + "/finalizar", app, null)).get("situacao").asText()).isEqualTo("FINALIZADO");
        // Counts come back in cycle order.
        assertThat(ok(chamar(HttpMethod.GET, base + "/contagem", app, null))).extracting(c -> c.get("ciclo").asInt()).containsExactly(1, 2);
        assertThat(ok(chamar(HttpMethod.GET, c2, app, null)).get("subcontagens")).hasSize(1);
        assertThat(ok(chamar(HttpMethod.GET, c2 + "/subcontagem", app, null)).get(0).get("endereco").asText()).isEqualTo("A-02");
        // The first sub-count still holds rice and beans, so the second count did not touch it.
        assertThat(ok(chamar(HttpMethod.GET, sub, app, null)).get("itens")).hasSize(2);

        // the console renames it, pauses and resumes it and sets its departments; what was counted stays
        ok(chamar(HttpMethod.PUT, base, console(), Map.of("descricao", "Geral de dezembro", "idUsuario",
                String.valueOf(loja.idUsuario()), "departamentos", deps)));
        // The dash in descricao does not replace the name, as the closed inventory's descricao
        // shows later; the state goes to PAUSADO and back to EM_EXECUCAO.
        assertThat(ok(chamar(HttpMethod.PATCH, base, app, Map.of("descricao", "-", "situacao", "PAUSADO"))).get("situacao").asText()).isEqualTo("PAUSADO");
        ok(chamar(HttpMethod.PATCH, base, app, Map.of("descricao", "-", "situacao", "EM_EXECUCAO")));
        ok(chamar(HttpMethod.PATCH, base + "/departamento", app, Map.of("descricao", "-", "departamentos", deps)));
        // PUT /item on the inventory sets the cycle-1 beans at A-02 to 6, replacing the 5.
        ok(chamar(HttpMethod.PUT, base + "/item", app, Map.of("idProduto", String.valueOf(loja.feijao()), "qtde", 6, "endereco", "A-02", "ciclo", 1)));
        // The inventory lists one entry per product, 10 of rice and 6 of beans; the deleted item
        // of the second count adds nothing.
        assertThat(ok(chamar(HttpMethod.GET, base + "/itens", app, null))).extracting(i -> i.get("qtde").asDouble()).containsExactlyInAnyOrder(10.0, 6.0);

        // Closing keeps the console's new name and returns both counted items.
        JsonNode fechado = ok(chamar(HttpMethod.POST, base + "/finalizar", app, null));
        assertThat(fechado.get("situacao").asText()).isEqualTo("FINALIZADO");
        assertThat(fechado.get("descricao").asText()).isEqualTo("Geral de dezembro");
        assertThat(fechado.get("itensInventariados")).hasSize(2);
        assertThat(ok(chamar(HttpMethod.GET, "/inventario?pagina=1&tamanho=50", app, null)).get("listaElementos")
                .findValuesAsText("descricao")).contains("Geral de dezembro");
        // A start-date filter far in the past keeps the new inventory in the list.
        assertThat(ok(chamar(HttpMethod.GET, "/inventario?pagina=1&tamanho=50&dataRegistroIni=01/01/2020 00:00:00", app, null))
                .get("listaElementos").findValuesAsText("descricao")).contains("Geral de dezembro");
    }

    @Test
    void contagemSoAceitaProdutoConhecidoEmInventarioAberto() {
        Loja loja = loja();
        HttpHeaders app = loja.app();
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", "Regras", "idUsuario",
                String.valueOf(loja.idUsuario()), "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "A-01")))))));
        String base = "/inventario/" + inventario.get("id").asText();
        String sub = primeiraSubcontagem(inventario);

        // Closing with nothing counted is refused with -8.
        recusa(chamar(HttpMethod.POST, base + "/finalizar", app, null), null, -8);
        // Unknown product ids are refused one at a time and in a batch, and nothing is stored.
        assertThat(erro(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", "999999999", "qtde", 1)))).contains("Produto");
        assertThat(erro(chamar(HttpMethod.POST, sub + "/itens", app, Map.of("itens", List.of(Map.of("idProduto", "999999999", "qtde", 1)))))).contains("Produto");
        assertThat(ok(chamar(HttpMethod.GET, base + "/itens", app, null))).isEmpty();

        ok(chamar(HttpMethod.PATCH, base, app, Map.of("descricao", "-", "situacao", "PAUSADO")));
        // Items can still be added while paused, but closing a paused inventory gives -9.
        ok(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 2)));
        recusa(chamar(HttpMethod.POST, base + "/finalizar", app, null), null, -9);
        ok(chamar(HttpMethod.PATCH, base, app, Map.of("descricao", "-", "situacao", "EM_EXECUCAO")));
        // Back in execution, the same inventory closes.
        ok(chamar(HttpMethod.POST, base + "/finalizar", app, null));

        // A closed inventory refuses new items with a message mentioning finalizado, and a second
        // close gives -10.
        assertThat(erro(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", String.valueOf(loja.feijao()), "qtde", 1))))
                .contains("finalizado");
        recusa(chamar(HttpMethod.POST, base + "/finalizar", app, null), null, -10);
        assertThat(ok(chamar(HttpMethod.GET, base + "/itens", app, null))).hasSize(1);

        // an inventory without counts is closed with its items in the body; one is taken out first, then it is deleted
        String outro = "/inventario/" + ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", "Sem contagem",
                "idUsuario", String.valueOf(loja.idUsuario())))).get("id").asText();
        // Without counts, items go to /item on the inventory itself as a list.
        ok(chamar(HttpMethod.POST, outro + "/item", app, Map.of("itens", List.of(Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 1),
                Map.of("idProduto", String.valueOf(loja.feijao()), "qtde", 2)))));
        // Here DELETE /item/{id} takes a product id, not an item id.
        ok(chamar(HttpMethod.DELETE, outro + "/item/" + loja.feijao(), app, null));
        assertThat(ok(chamar(HttpMethod.GET, outro + "/itens", app, null))).hasSize(1);
        // Once deleted, the inventory is gone, and reading it gives -2.
        ok(chamar(HttpMethod.DELETE, outro, app, null));
        recusa(chamar(HttpMethod.GET, outro, app, null), null, -2);
    }

    @Test
    void inventarioFechadoSaiEmCadaFormato() throws Exception {
        Loja loja = loja();
        // fechado yields a closed inventory with 10 of rice and 2.5 of beans.
        String base = fechado(loja);
        String codigoArroz = ok(chamar(HttpMethod.GET, "/produto/" + loja.arroz(), loja.app(), null)).get("codigoPrincipal").asText();
        // Each format maps to the content type its response must carry.
        Map<String, String> tipos = Map.of("CSV", "text/csv", "TXT", "text/plain", "JSON", "application/json",
                "XML", "application/xml", "EXCEL", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        tipos.forEach((formato, tipo) -> {
            ResponseEntity<byte[]> arquivo = exportar(loja, base, formato, Set.of());
            assertThat(arquivo.getHeaders().getContentType().toString()).isEqualTo(tipo);
            assertThat(arquivo.getHeaders().getContentDisposition().getFilename()).startsWith("Exportado-");
        });
        // Each TXT line is the code and quantity with a comma and three decimals, so 10 becomes
        // 10,000.
        assertThat(texto(exportar(loja, base, "TXT", Set.of()))).contains(codigoArroz + ";10,000\n");
        JsonNode json = new ObjectMapper().readTree(exportar(loja, base, "JSON", Set.of()).getBody());
        assertThat(json.get("situacao").asText()).isEqualTo("FINALIZADO");
        // JSON keeps the quantities numeric: 10.0 and 2.5.
        assertThat(json.get("itensInventariados")).extracting(i -> i.get("qtde").asDouble()).containsExactlyInAnyOrder(10.0, 2.5);
        // The XML root element is named after the response DTO.
        assertThat(texto(exportar(loja, base, "XML", Set.of()))).startsWith("<InventarioResponseDTO>").contains("<descricao>Exportado</descricao>");
    }

    @Test
    void exportacaoTrazSoAsColunasEscolhidas() throws Exception {
        Loja loja = loja();
        String base = fechado(loja);
        List<String> linhas = new ArrayList<>();
        // Builds the expected CSV rows from product data: code, upper-cased description, quantity
        // with a point and three decimals (10.000, 2.500), cost and location, each ending in a
        // semicolon.
        for (long id : new long[] {loja.arroz(), loja.feijao()}) {
            JsonNode p = ok(chamar(HttpMethod.GET, "/produto/" + id, loja.app(), null));
            linhas.add(String.join(";", p.get("codigoPrincipal").asText(), p.get("descricao").asText().toUpperCase(),
                    id == loja.arroz() ? "10.000" : "2.500", p.get("precoCusto").asText(), p.get("localizacao").asText()) + ";");
        }
        Set<String> escolhidas = Set.of("precoCusto", "localizacao");
        // The CSV header uses the custom names and omits the hidden columns, so VENDA, UN and DATA
        // are absent.
        assertThat(texto(exportar(loja, base, "CSV", escolhidas)).split("\n"))
                .containsExactlyInAnyOrder("COD;DESC;QTD;CUSTO;LOCAL;", linhas.get(0), linhas.get(1));

        try (XSSFWorkbook planilha = new XSSFWorkbook(new ByteArrayInputStream(exportar(loja, base, "EXCEL", escolhidas).getBody()))) {
            Sheet folha = planilha.getSheetAt(0);
            // The sheet keeps all eight template positions and leaves hidden ones empty, so CUSTO
            // sits at index 3 and LOCAL at 6.
            assertThat(celulas(folha.getRow(0))).containsExactly("COD", "DESC", "QTD", "CUSTO", null, null, "LOCAL", null);
            List<String> corpo = new ArrayList<>();
            for (int i = 1; i <= folha.getLastRowNum(); i++) {
                // Dropping the empty cells and upper-casing the joined row makes it comparable
                // with the CSV lines.
                corpo.add(String.join(";", celulas(folha.getRow(i)).stream().filter(c -> c != null).toList()).toUpperCase() + ";");
            }
            assertThat(corpo).containsExactlyInAnyOrderElementsOf(linhas);
        }
    }

    /** A closed inventory of 10 of rice at A-01 and 2.5 of beans at A-02, edited once before it was closed. */
    private String fechado(Loja loja) {
        // The same body serves both creation and the PUT, so the update path runs without changing
        // the fields.
        Map<String, String> inventario = Map.of("descricao", "Exportado", "idUsuario", String.valueOf(loja.idUsuario()));
        String base = "/inventario/" + ok(chamar(HttpMethod.POST, "/inventario", loja.app(), inventario)).get("id").asText();
        ok(chamar(HttpMethod.PUT, base, loja.app(), inventario));
        // An itens body on /finalizar records the items and closes in one call; 2.5 checks a
        // fractional quantity.
        ok(chamar(HttpMethod.POST, base + "/finalizar", loja.app(), Map.of("itens", List.of(
                Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 10, "endereco", "A-01"),
                Map.of("idProduto", String.valueOf(loja.feijao()), "qtde", 2.5, "endereco", "A-02")))));
        return base;
    }

    private ResponseEntity<byte[]> exportar(Loja loja, String base, String formato, Set<String> visiveis) {
        // LinkedHashMap sends the template's columns in the listed order.
        Map<String, Object> modelo = new LinkedHashMap<>();
        String[][] colunas = {{"codigo", "COD"}, {"descricao", "DESC"}, {"qtdeApurada", "QTD"}, {"precoCusto", "CUSTO"},
                {"precoVenda", "VENDA"}, {"unidadeMedida", "UN"}, {"localizacao", "LOCAL"}, {"dataApuracao", "DATA"}};
        for (String[] coluna : colunas) {
            // Code, description and quantity always show, and the others show only when named in
            // visiveis; with precoCusto and localizacao that makes five columns.
            boolean fixa = Set.of("codigo", "descricao", "qtdeApurada").contains(coluna[0]);
            modelo.put(coluna[0], Map.of("nomeCustomizado", coluna[1], "exibirColuna", fixa || visiveis.contains(coluna[0])));
        }
        // Bytes are requested because the body may be a spreadsheet; the ';' delimiter is what the
        // CSV assertions split on.
        ResponseEntity<byte[]> resposta = rest.exchange(base + "/exportar", HttpMethod.POST, new HttpEntity<>(
                Map.of("formato", formato, "delimitador", ";", "templateDocumento", modelo), loja.app()), byte[].class);
        // The format labels the failure, so a broken export shows which format failed.
        assertThat(resposta.getStatusCode().is2xxSuccessful()).as(formato).isTrue();
        return resposta;
    }

    private static String texto(ResponseEntity<byte[]> arquivo) {
        return new String(arquivo.getBody(), StandardCharsets.UTF_8);
    }

    private static List<String> celulas(Row linha) {
        List<String> valores = new ArrayList<>();
        // Reads the eight template positions and turns a missing cell into null;
        // getStringCellValue is used for every present cell, so each one must hold text.
        for (int i = 0; i < 8; i++) {
            valores.add(linha.getCell(i) == null ? null : linha.getCell(i).getStringCellValue());
        }
        return valores;
    }

    @Test
    void itemDaSubcontagemGuardaAPerdaAoMudarAQuantidade() {
        Loja loja = loja();
        HttpHeaders app = loja.app();
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", "Perdas", "idUsuario",
                String.valueOf(loja.idUsuario()), "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "A-01")))))));
        String sub = primeiraSubcontagem(inventario);
        // The item is created with 10 counted and 2 lost.
        String item = ok(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", String.valueOf(loja.arroz()), "qtde", 10,
                "qtdePerdida", 2))).get("id").asText();
        // An update carrying only qtde sets the count to 9 and keeps the recorded loss of 2.
        JsonNode atualizado = ok(chamar(HttpMethod.PUT, sub + "/item/" + item, app, Map.of("qtde", 9)));
        assertThat(atualizado.get("qtde").asDouble()).isEqualTo(9);
        assertThat(atualizado.get("qtdePerdida").asDouble()).isEqualTo(2);
    }
}
