/*
 * Drives the program's own catalogue through the app: departments and products of the selected
 * company, a unit copied into the SQLite catalogue, repeated codes, and a product imported from
 * that catalogue. Helpers build product bodies and create departments. Each test draws fresh codes
 * from unico(), so searches hit only its own rows. Some setup writes straight to the main database
 * through jdbc or to the SQLite catalogue, so the API has to handle rows it did not create. When
 * the company is switched to loja2, loja1 is selected again before the test goes on.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Departments, units and products of the selected company in the program's own database,
 * and the rules on repeated product codes and on departments that still hold products.
 */
class CatalogoTest extends LojasTestBase {

    /**
     * The SQLite catalogue that the program copies products and units into and imports products
     * from; tests also write to it directly.
     */
    @Autowired
    @Qualifier("sqliteDataSource")
    private DataSource catalogo;

    /**
     * Every body has the same prices and exactly two codes, EAN13 and CHAMADA. The CHAMADA code is
     * the one that comes back as codigoPrincipal.
     */
    private Map<String, Object> produto(String descricao, long idDepartamento, String ean, String chamada) {
        return Map.of("descricao", descricao, "precoVenda", 4.5, "precoCusto", 2.0, "departamento", Map.of("id", idDepartamento),
                "codigos", List.of(Map.of("tipo", "EAN13", "descricao", ean), Map.of("tipo", "CHAMADA", "descricao", chamada)));
    }

    private long departamento(String descricao) {
        return ok(chamar(HttpMethod.POST, "/departamento", app, Map.of("descricao", descricao))).get("id").asLong();
    }

    @Test
    void departamentosUnidadesEProdutosDaLoja() {
        long bebidas = departamento("Bebidas");
        ok(chamar(HttpMethod.PUT, "/departamento/" + bebidas, app, Map.of("descricao", "Bebidas frias")));
        assertThat(ok(chamar(HttpMethod.GET, "/departamento/" + bebidas, app, null)).get("descricao").asText())
                .isEqualTo("Bebidas frias");
        assertThat(ok(chamar(HttpMethod.GET, "/departamento", app, null)).findValuesAsText("descricao")).contains("Bebidas frias");
        assertThat(ok(chamar(HttpMethod.GET, "/unidade-medida", app, null)).isArray()).isTrue();

        String u = unico();
        // The remainder keeps the sign of the hash, so Math.abs is needed. A hash of -1234567890
        // gives 234567890 and the EAN "789234567890".
        String ean = "789" + Math.abs(u.hashCode() % 1_000_000_000L);
        JsonNode criado = ok(chamar(HttpMethod.POST, "/produto", app, produto("Suco de uva " + u, bebidas, ean, "S" + u)));
        long id = criado.get("id").asLong();
        assertThat(criado.get("codigoPrincipal").asText()).isEqualTo("S" + u);

        assertThat(ok(chamar(HttpMethod.GET, "/produto/" + id, app, null)).get("departamento").get("descricao").asText())
                .isEqualTo("Bebidas frias");
        // The search term is lower case while the name starts with "Suco", so the match is
        // expected to ignore case. The unique suffix leaves exactly one hit.
        JsonNode busca = ok(chamar(HttpMethod.GET, "/produto?busca=suco de uva " + u, app, null)).get("listaElementos");
        assertThat(busca).hasSize(1);
        assertThat(busca.get(0).get("id").asLong()).isEqualTo(id);
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?tipo=EAN13&codigo=" + ean, app, null))
                .get("listaElementos").get(0).get("id").asLong()).isEqualTo(id);
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?codigo=S" + u, app, null))
                .get("totalDeElementos").asInt()).isEqualTo(1);
        // A product without an image gives an empty list, not an error.
        assertThat(ok(chamar(HttpMethod.GET, "/produto/" + id + "/imagem", app, null)).isEmpty()).isTrue();
        // The look-up by main code is the ERP's; the program's own database does not offer it.
        recusa(chamar(HttpMethod.GET, "/produto/codigo-barras/S" + u, app, null), HttpStatus.BAD_REQUEST, -16);

        // An update replaces the product and its codes in place.
        JsonNode atualizado = ok(chamar(HttpMethod.PUT, "/produto/" + id, app, produto("Suco de uva integral " + u, bebidas, ean, "S" + u)));
        assertThat(atualizado.get("id").asLong()).isEqualTo(id);
        assertThat(atualizado.get("codigos").findValuesAsText("descricao")).containsExactlyInAnyOrder(ean, "S" + u);
        // The registration date is expected to be set after the in-place update.
        assertThat(jdbc.queryForObject("SELECT data_registro FROM produto WHERE id = ?", LocalDateTime.class, id)).isNotNull();

        // The other company sees nothing of it.
        selecionar(loja2);
        // The rows still exist, yet under loja2 they are refused with -2 as if absent.
        recusa(chamar(HttpMethod.GET, "/produto/" + id, app, null), HttpStatus.BAD_REQUEST, -2);
        recusa(chamar(HttpMethod.GET, "/departamento/" + bebidas, app, null), HttpStatus.BAD_REQUEST, -2);
        selecionar(loja1);

        assertThat(chamar(HttpMethod.DELETE, "/produto/" + id, app, null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        recusa(chamar(HttpMethod.GET, "/produto/" + id, app, null), HttpStatus.BAD_REQUEST, -2);
        // This delete succeeds only because the department's one product was removed first.
        ok(chamar(HttpMethod.DELETE, "/departamento/" + bebidas, app, null));
        recusa(chamar(HttpMethod.GET, "/departamento/" + bebidas, app, null), HttpStatus.BAD_REQUEST, -2);
    }

    @Test
    void produtoComUnidadeCopiadoNoCatalogo() {
        String u = unico();
        String ean = "781" + Math.abs(u.hashCode() % 1_000_000_000L);
        // This gives a positive long id for the unit; for example, a hash of -41 gives 42. The
        // unit is written under loja1's company so the app can use it.
        long unidade = Math.abs(u.hashCode()) + 1L;
        jdbc.update("INSERT INTO unidade_medida (id, descricao, sigla, id_empresa) VALUES (?, 'Garrafa', ?, ?)", unidade, "G" + u, loja1.getId());
        // The catalogue's ids may have gaps: a row stands past the count, where the next one would go.
        JdbcTemplate sqlite = new JdbcTemplate(catalogo);
        // With 10 rows already present, the new row takes ID 12. OR REPLACE overwrites any row
        // that already holds that ID.
        sqlite.update("INSERT OR REPLACE INTO PRODUTOS (ID, GTIN, NOME) SELECT COUNT(*) + 2, ?, 'Suco' FROM PRODUTOS", "783" + u);
        sqlite.update("INSERT OR REPLACE INTO UNIDADES (ID, SIGLA) SELECT COUNT(*) + 2, ? FROM UNIDADES", "C" + u);
        Map<String, Object> corpo = new HashMap<>(produto("Vinho " + u, departamento("Adega"), ean, "V" + u));
        corpo.put("unidade", Map.of("id", String.valueOf(unidade), "sigla", "G" + u, "descricao", "Garrafa"));
        assertThat(ok(chamar(HttpMethod.POST, "/produto", app, corpo)).get("unidade").get("sigla").asText()).isEqualTo("G" + u);
        assertThat(sqlite.queryForObject("SELECT u.SIGLA FROM PRODUTOS p JOIN UNIDADES u"
                + " ON u.ID = p.ID_PRODUTO_UNIDADE WHERE p.GTIN = ?", String.class, ean)).isEqualTo("G" + u);
        // The join has no link between the two tables, so the count is 1 only if both directly
        // written rows still exist after the product and its unit were copied in.
        assertThat(sqlite.queryForObject("SELECT COUNT(*) FROM PRODUTOS p JOIN UNIDADES u ON u.SIGLA = ? WHERE p.GTIN = ?",
                Integer.class, "C" + u, "783" + u)).isEqualTo(1);
    }

    @Test
    void codigoRepetidoEDepartamentoComProdutos() {
        long mercearia = departamento("Mercearia");
        String u = unico();
        String ean = "780" + Math.abs(u.hashCode() % 1_000_000_000L);
        long primeiro = ok(chamar(HttpMethod.POST, "/produto", app, produto("Arroz " + u, mercearia, ean, "A" + u))).get("id").asLong();
        long segundo = ok(chamar(HttpMethod.POST, "/produto", app, produto("Arroz tipo 2 " + u, mercearia, ean, "B" + u))).get("id").asLong();

        // Nothing refuses a code that repeats; the search without a type lists every product that
        // carries it, and the typed search, which expects one product per code, refuses.
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?codigo=" + ean, app, null)).get("listaElementos")
                .findValuesAsText("codigoPrincipal")).containsExactlyInAnyOrder("A" + u, "B" + u);
        recusa(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?tipo=EAN13&codigo=" + ean, app, null),
                HttpStatus.INTERNAL_SERVER_ERROR, -999);

        // A department that still holds products stays.
        recusa(chamar(HttpMethod.DELETE, "/departamento/" + mercearia, app, null), HttpStatus.INTERNAL_SERVER_ERROR, -999);
        assertThat(ok(chamar(HttpMethod.GET, "/departamento/" + mercearia, app, null)).get("descricao").asText()).isEqualTo("Mercearia");
        // These deletes are not checked; only the department delete after them must succeed.
        chamar(HttpMethod.DELETE, "/produto/" + primeiro, app, null);
        chamar(HttpMethod.DELETE, "/produto/" + segundo, app, null);
        ok(chamar(HttpMethod.DELETE, "/departamento/" + mercearia, app, null));
    }

    @Test
    void produtoDoCatalogoImportadoUmaVez() {
        String u = unico();
        String ean = "782" + Math.abs(u.hashCode() % 1_000_000_000L);
        // The row exists only in the SQLite catalogue, with an unaccented copy of the name; the
        // program holds no product with this GTIN yet.
        new JdbcTemplate(catalogo).update("INSERT INTO PRODUTOS (ID, GTIN, NOME, NOME_SEM_ACENTO) VALUES (?, ?, ?, ?)",
                Math.abs(u.hashCode()) + 1L, ean, "Chá " + u, "Cha " + u);
        long id = ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?tipo=EAN13&codigo=" + ean, app, null))
                .get("listaElementos").get(0).get("id").asLong();
        // The second typed search gives the same id. Had the first search added a second product
        // with this EAN, the typed search would refuse, as the repeated-code test shows.
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?tipo=EAN13&codigo=" + ean, app, null))
                .get("listaElementos").get(0).get("id").asLong()).isEqualTo(id);
    }
}
