/*
 * Switches the installation to each of two ERP integrations and reads the catalogue through the
 * app's product, unit, department and user endpoints. The API test first edits the ERP's product
 * data file. It then sets the integration settings, stores a token through the console and tests
 * the connection, and only then turns on integrated mode. The database test inserts rows straight
 * into the ERP schemas before it selects the other integration. Keys are built from unico(), so
 * rows left by earlier runs do not match the look-ups.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * The catalogue read from the ERP that the settings select (after its integration setup): its
 * REST API (the stand-in on PORTA_ERP, reached by the real BimerClient) and its database (the
 * stand-in schema in the ERP's PostgreSQL database). Data is written where the ERP keeps it.
 */
class CatalogoErpTest extends LojasTestBase {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Test
    void catalogoPelaApiDoErp() throws Exception {
        String u = unico();
        // Needs unico() to return at least six characters, or substring throws.
        String id = "00AH" + u.substring(0, 6);
        String codigo = "H" + u;
        // The int hash is divided as a long and the remainder keeps the dividend's sign. A hash of
        // -1234567890 gives -234567890, which Math.abs turns into 234567890, so the EAN is
        // "7897234567890".
        String ean = "7897" + Math.abs(u.hashCode() % 1_000_000_000L);
        File arquivo = DADOS_ERP.resolve("produtos.json").toFile();
        ArrayNode produtos = (ArrayNode) JSON.readTree(arquivo);
        // The first product is the template, and deepCopy leaves that entry unchanged. The file
        // must hold a product with at least two codes, since indexes 0 and 1 are overwritten.
        ObjectNode novo = produtos.get(0).deepCopy();
        novo.put("Identificador", id).put("Codigo", codigo).put("Nome", "Chá mate " + u);
        ((ObjectNode) novo.get("Codigos").get(0)).put("Codigo", ean);
        ((ObjectNode) novo.get("Codigos").get(1)).put("Codigo", codigo);
        produtos.add(novo);
        // The file is rewritten before any setting changes, so the new product is already where
        // the ERP keeps its data when the app asks for it.
        JSON.writeValue(arquivo, produtos);

        configurar("IntegracaoERP", "ALTERDATA_BIMER");
        configurar("BimerURL", "http://127.0.0.1:" + PORTA_ERP);
        JsonNode credencial = JSON.readTree(DADOS_ERP.resolve("auth.json").toFile()).get("credenciais").get(0);
        String usuario = credencial.get("username").asText();
        // The wrong password is tried first and refused. The right one then returns the stored
        // setting, whose value is expected to hold a JSON "token" field.
        recusa(chamar(HttpMethod.PUT, "/configuracao/integracoes/bimer/token", console(),
                Map.of("username", usuario, "password", "errada")), HttpStatus.BAD_REQUEST, null);
        assertThat(ok(chamar(HttpMethod.PUT, "/configuracao/integracoes/bimer/token", console(),
                Map.of("username", usuario, "password", credencial.get("password").asText()))).get("valor").asText())
                .contains("\"token\"");
        ok(chamar(HttpMethod.GET, "/configuracao/integracoes/bimer/teste-conexao", console(), null));

        // Integrated mode is turned on only after the token is stored and the connection is
        // checked, so the product calls below go to the ERP.
        configurar("ModoDeTrabalho", "INTEGRADO");
        JsonNode achado = ok(chamar(HttpMethod.GET, "/produto/codigo-barras/" + codigo, app, null)).get(0);
        assertThat(achado.get("id").asText()).isEqualTo(id);
        assertThat(achado.get("descricao").asText()).isEqualTo("Chá mate " + u);
        // The codes come back in the order they were written into Codigos: the EAN first, then the
        // main code.
        assertThat(ok(chamar(HttpMethod.GET, "/produto/" + id, app, null)).get("codigos").findValuesAsText("descricao"))
                .containsExactly(ean, codigo);
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?tipo=EAN&codigo=" + ean, app, null))
                .get("listaElementos").get(0).get("id").asText()).isEqualTo(id);
        assertThat(recusa(chamar(HttpMethod.GET, "/produto/codigo-barras/N" + u, app, null), HttpStatus.BAD_REQUEST, null)
                .get("mensagem").asText()).isEqualTo("Produto não encontrado(a).");
        // A full second page of two and a total above two show that the list is paged rather than
        // returned whole.
        JsonNode pagina = ok(chamar(HttpMethod.GET, "/produto?pagina=2&tamanho=2", app, null));
        assertThat(pagina.get("listaElementos")).hasSize(2);
        assertThat(pagina.get("totalDeElementos").asInt()).isGreaterThan(2);

        assertThat(ok(chamar(HttpMethod.GET, "/unidade-medida", app, null)).findValuesAsText("sigla")).contains("UN", "CX");
        // These fixed ids and company 02 must already be in the ERP's data; this test does not
        // write them.
        assertThat(ok(chamar(HttpMethod.GET, "/unidade-medida/00A0000402", app, null)).get("sigla").asText()).isEqualTo("CX");
        assertThat(ok(chamar(HttpMethod.GET, "/departamento", app, null)).findValuesAsText("idExterno")).contains("00A0000101");
        assertThat(ok(chamar(HttpMethod.GET, "/departamento/filtro?idEmpresa=02", app, null)).findValuesAsText("descricao"))
                .containsExactly("Loja Centro");
    }

    @Test
    void catalogoPeloBancoDoErp() {
        String u = unico();
        String detalhe = "D" + u;
        String ean = "7896" + Math.abs(u.hashCode() % 1_000_000_000L);
        long idUsuario = Math.abs(u.hashCode()) + 1L;
        bancoErp.update("INSERT INTO wshop.unidade VALUES (?, 'Fardo', 'FD')", "U" + u);
        bancoErp.update("INSERT INTO wshop.grupo VALUES (?, 'Bebidas')", "G" + u);
        // The product is tied to its unit and group through the U and G keys. The 12 passed here
        // is expected back below as the stock quantity.
        produtoNoErp(u, "U" + u, "G" + u, "Suco de caju " + u, "C" + u, 3.10, 6.90, "A1", "001", 12, 3.1);
        // Both codes hang off the detail row, so the detail key is the id the app uses for the
        // product.
        bancoErp.update("INSERT INTO wshop.codigos VALUES ('EAN13', ?, ?), ('CHAMADA', ?, ?)", ean, detalhe, "C" + u, detalhe);
        bancoErp.update("INSERT INTO wshop.detalhefoto VALUES (?, ?, 'caju.png', ?, true)", "F" + u, detalhe, new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        bancoErp.update("INSERT INTO system.adusystem VALUES (?, ?, ?, NULL, NULL, false)", idUsuario, "Operador " + u, "OP" + u);

        configurar("IntegracaoERP", "ALTERDATA_WSHOP");
        configurar("ModoDeTrabalho", "INTEGRADO");
        JsonNode produto = ok(chamar(HttpMethod.GET, "/produto/" + detalhe, app, null));
        assertThat(produto.get("descricao").asText()).isEqualTo("Suco de caju " + u);
        assertThat(produto.get("qtdEstoque").asDouble()).isEqualTo(12.0);
        assertThat(produto.get("unidade").get("sigla").asText()).isEqualTo("FD");
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo-barras/C" + u, app, null)).get(0).get("id").asText()).isEqualTo(detalhe);
        assertThat(ok(chamar(HttpMethod.GET, "/produto/codigo/pesquisa?tipo=EAN13&codigo=" + ean, app, null))
                .get("listaElementos").get(0).get("id").asText()).isEqualTo(detalhe);
        assertThat(ok(chamar(HttpMethod.GET, "/produto/" + detalhe + "/imagem", app, null)).get(0).get("imagem").asText())
                .isEqualTo("iVBORw==");
        assertThat(ok(chamar(HttpMethod.GET, "/unidade-medida/U" + u, app, null)).get("sigla").asText()).isEqualTo("FD");
        assertThat(ok(chamar(HttpMethod.GET, "/usuario/" + idUsuario, app, null)).get("login").asText()).isEqualTo("OP" + u);
    }
}
