/*
 * Works with competitors and gift lists through the app, using the products of a freshly made
 * shop. appNaEmpresa runs before each test and gives it its own shop, app headers and suffix, so
 * tests share no rows. Product ids sent in a body are checked by the working mode's product
 * service. An unknown id, or one from another company, is refused with a not-found message and
 * nothing is saved. Reads after each change confirm the stored state, and each delete is confirmed
 * by the not-found message on the next read.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * Competitors with their prices and gift lists with their items, from the app, on the products of the
 * shop that {@link #loja()} makes; a product is looked up by the product service of the
 * working mode, so a product of another company or an unknown one is refused.
 */
class ConcorrenteListaPresentesTest extends ApiTestBase {

    /**
     * Set anew before each test; the calls use this shop's company and products.
     */
    private Loja loja;
    private HttpHeaders app;
    private String sufixo;

    @BeforeEach
    void appNaEmpresa() {
        loja = loja();
        app = loja.app();
        sufixo = unico();
    }

    @Test
    void concorrenteComPrecosDosProdutos() {
        long produto = loja.arroz();
        JsonNode criado = ok(chamar(HttpMethod.POST, "/concorrente", app, Map.of("descricao", "Loja Rival " + sufixo,
                "idEmpresa", loja.empresa().getId(), "produtos", List.of(Map.of("id", produto, "precoVenda", 17.5)))));
        long id = criado.get("id").asLong();
        assertThat(criado.get("idEmpresa").asText()).isEqualTo(loja.empresa().getId().toString());
        assertThat(ok(chamar(HttpMethod.GET, "/concorrente", app, null)).findValuesAsText("descricao")).contains("Loja Rival " + sufixo);
        // Adding a product here keeps the existing one, and the list below holds both prices.
        ok(chamar(HttpMethod.PUT, "/concorrente/" + id + "/adicionarProduto", app, Map.of("descricao", "Loja Rival " + sufixo,
                "produtos", List.of(Map.of("id", loja.feijao(), "precoVenda", 16.9)))));
        String precos = "/concorrente/" + id + "/produtos";
        // Each row is folded into "id=price", so the check covers the product and its price
        // together; for example, the bean product's row reads "<id>=16.9".
        assertThat(ok(chamar(HttpMethod.GET, precos, app, null))).extracting(p -> p.get("idProduto").asLong() + "=" + p.get("precoVenda").asDouble())
                .containsExactlyInAnyOrder(produto + "=17.5", loja.feijao() + "=16.9");
        ok(chamar(HttpMethod.PUT, "/concorrente/" + id + "/produto", app, Map.of("id", loja.feijao(), "precoVenda", 16.5)));
        ok(chamar(HttpMethod.DELETE, "/concorrente/" + id + "/produto/" + produto, app, null));
        assertThat(ok(chamar(HttpMethod.GET, precos, app, null))).extracting(p -> p.get("precoVenda").asDouble()).containsExactly(16.5);
        // Setting a price again for the product just removed from the competitor is refused with
        // -2.
        recusa(chamar(HttpMethod.PUT, "/concorrente/" + id + "/produto", app, Map.of("id", produto, "precoVenda", 1)), HttpStatus.BAD_REQUEST, -2);
        assertThat(ok(chamar(HttpMethod.GET, "/concorrente/" + id, app, null)).get("descricao").asText()).isEqualTo("Loja Rival " + sufixo);
        chamar(HttpMethod.DELETE, "/concorrente/" + id, app, null);
        assertThat(erro(chamar(HttpMethod.GET, "/concorrente/" + id, app, null))).isEqualTo("Recurso não encontrado: Concorrente");
        // After the competitor is deleted, its price list gives the same not-found message as the
        // competitor itself.
        assertThat(erro(chamar(HttpMethod.GET, precos, app, null))).isEqualTo("Recurso não encontrado: Concorrente");
    }

    @Test
    void listaDePresentesComItens() {
        long produto = loja.arroz();
        String nome = ok(chamar(HttpMethod.GET, "/produto/" + produto, app, null)).get("descricao").asText();
        long id = ok(chamar(HttpMethod.POST, "/listaPresente", app, Map.of("descricao", "Casamento " + sufixo,
                "itens", List.of(Map.of("idProduto", String.valueOf(produto), "qtde", 1))))).get("id").asLong();
        assertThat(ok(chamar(HttpMethod.GET, "/listaPresente/" + id + "/itens", app, null)).findValuesAsText("nome")).containsExactly(nome);
        // An item without qtde is refused with -1.
        recusa(chamar(HttpMethod.POST, "/listaPresente", app, Map.of("descricao", "Sem quantidade " + sufixo,
                "itens", List.of(Map.of("idProduto", String.valueOf(produto))))), HttpStatus.BAD_REQUEST, -1);
        // Posting a product that is already on the list does not add a second item; the read below
        // finds a single item.
        JsonNode item = ok(chamar(HttpMethod.POST, "/listaPresente/" + id + "/item", app, List.of(Map.of("idProduto", produto, "qtde", 2))));
        assertThat(item.findValuesAsText("nome")).containsExactly(nome);
        ok(chamar(HttpMethod.PUT, "/listaPresente/" + id + "/item", app, Map.of("idProduto", produto, "qtde", 5)));
        JsonNode itens = ok(chamar(HttpMethod.GET, "/listaPresente/" + id + "/itens", app, null));
        assertThat(itens).hasSize(1);
        assertThat(itens.get(0).get("qtde").decimalValue()).isEqualByComparingTo("5");
        // The item reports the product's sale price, which is expected to be 12.50.
        assertThat(itens.get(0).get("precoVenda").decimalValue()).isEqualByComparingTo("12.50");

        ok(chamar(HttpMethod.PUT, "/listaPresente/" + id, app, Map.of("descricao", "Bodas " + sufixo, "itens", List.of())));
        assertThat(ok(chamar(HttpMethod.GET, "/listaPresente/" + id, app, null)).get("descricao").asText()).isEqualTo("Bodas " + sufixo);
        // Sorting by id descending with a page size of 5 puts the newest lists first, so this one
        // is on the first page even if the shop holds older lists.
        assertThat(ok(chamar(HttpMethod.GET, "/listaPresente/paginacao?sort=id,desc&size=5", app, null)).findValuesAsText("descricao")).contains("Bodas " + sufixo);
        chamar(HttpMethod.DELETE, "/listaPresente/" + id + "/item/" + produto, app, null);
        assertThat(ok(chamar(HttpMethod.GET, "/listaPresente/" + id + "/itens", app, null))).isEmpty();
        chamar(HttpMethod.DELETE, "/listaPresente/" + id, app, null);
        assertThat(erro(chamar(HttpMethod.GET, "/listaPresente/" + id, app, null))).isEqualTo("Recurso não encontrado: Lista de Presentes");
    }

    @Test
    void produtoDesconhecidoOuDeOutraEmpresaERecusado() {
        // loja() makes a second shop, whose product belongs to another company. selecionar then
        // selects this test's company again before any call.
        long daOutra = loja().arroz();
        selecionar(loja.empresa());

        long lista = ok(chamar(HttpMethod.POST, "/listaPresente", app, Map.of("descricao", "Chá " + sufixo, "itens", List.of()))).get("id").asLong();
        assertThat(erro(chamar(HttpMethod.POST, "/listaPresente/" + lista + "/item", app,
                List.of(Map.of("idProduto", 987_654_321L, "qtde", 1))))).isEqualTo("Recurso não encontrado: Produto");
        assertThat(erro(chamar(HttpMethod.POST, "/listaPresente/" + lista + "/item", app,
                List.of(Map.of("idProduto", daOutra, "qtde", 1))))).isEqualTo("Recurso não encontrado: Produto");
        // Both refused items left the list empty.
        assertThat(ok(chamar(HttpMethod.GET, "/listaPresente/" + lista + "/itens", app, null))).isEmpty();

        assertThat(erro(chamar(HttpMethod.POST, "/concorrente", app, Map.of("descricao", "Rival " + sufixo,
                "produtos", List.of(Map.of("id", daOutra, "precoVenda", 9.9)))))).isEqualTo("Recurso não encontrado: Produto");
        // The refused competitor was not saved at all, not even without its product.
        assertThat(ok(chamar(HttpMethod.GET, "/concorrente", app, null)).findValuesAsText("descricao")).doesNotContain("Rival " + sufixo);
    }

    @Test
    void produtoRepetidoNoPedidoViraUmItem() {
        long produto = loja.arroz();
        long id = ok(chamar(HttpMethod.POST, "/listaPresente", app, Map.of("descricao", "Aniversario " + sufixo, "itens", List.of()))).get("id").asLong();
        ok(chamar(HttpMethod.POST, "/listaPresente/" + id + "/item", app,
                List.of(Map.of("idProduto", produto, "qtde", 1), Map.of("idProduto", produto, "qtde", 3))));
        JsonNode itens = ok(chamar(HttpMethod.GET, "/listaPresente/" + id + "/itens", app, null));
        assertThat(itens).hasSize(1);
        assertThat(itens.get(0).get("qtde").decimalValue()).isEqualByComparingTo("3");
    }
}
