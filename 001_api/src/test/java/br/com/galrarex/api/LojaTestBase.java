package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * A shop as the app meets it: an approved company selected by the console, an operator logged in from a
 * registered device, and a department, two products and two storage addresses created through the program.
 * Settings a test changes through {@link #configurar} are put back after it.
 */
abstract class LojaTestBase extends ApiTestBase {

    record Loja(Empresa empresa, HttpHeaders app, long idUsuario, long idDepartamento, long arroz, long feijao) {
    }

    @Autowired
    protected ConfiguracaoRepository configuracaoRepository;

    private final Map<String, String> originais = new HashMap<>();

    protected static String unico() {
        return UUID.randomUUID().toString().substring(0, 6).toUpperCase();
    }

    protected Loja loja() {
        String sufixo = unico();
        Empresa empresa = empresa("L" + sufixo, "Loja " + sufixo, true);
        selecionar(empresa);
        String login = "op" + sufixo.toLowerCase();
        long idUsuario = ok(chamar(HttpMethod.POST, "/usuario", console(), Map.of("login", login, "senha", "s3nha"))).get("id").asLong();
        HttpHeaders app = app(login, "s3nha", dispositivoRegistrado("ATIVO"));
        JsonNode departamento = ok(chamar(HttpMethod.POST, "/departamento", app, Map.of("descricao", "Mercearia " + sufixo)));
        Map<String, Object> dep = Map.of("id", departamento.get("id").asLong(), "descricao", departamento.get("descricao").asText());
        long arroz = produto(app, "Arroz Tipo 1 " + sufixo, "8.25", "12.50", "A-01", dep);
        long feijao = produto(app, "Feijao Preto " + sufixo, "6.15", "9.95", "A-02", dep);
        ok(chamar(HttpMethod.POST, "/endereco/lote", app, List.of(Map.of("codigo", "A-01", "corredor", "A", "modulo", "1"),
                Map.of("codigo", "A-02", "corredor", "A", "modulo", "2"))));
        return new Loja(empresa, app, idUsuario, departamento.get("id").asLong(), arroz, feijao);
    }

    private long produto(HttpHeaders app, String descricao, String custo, String venda, String local, Map<String, Object> dep) {
        return ok(chamar(HttpMethod.POST, "/produto", app, Map.of("descricao", descricao, "precoCusto", custo,
                "precoVenda", venda, "localizacao", local, "departamento", dep))).get("id").asLong();
    }

    /** Changes a setting as the console does (PATCH /configuracao/{id}); the old value comes back after the test. */
    protected void configurar(String descricao, String valor) {
        JsonNode linha = null;
        for (JsonNode c : ok(chamar(HttpMethod.GET, "/configuracao", console(), null))) {
            linha = descricao.equals(c.get("descricao").asText()) ? c : linha;
        }
        originais.putIfAbsent(descricao, linha.get("valor").isNull() ? null : linha.get("valor").asText());
        Map<String, String> corpo = new HashMap<>(Map.of("descricao", descricao));
        corpo.put("valor", valor);
        ok(chamar(HttpMethod.PATCH, "/configuracao/" + linha.get("id").asText(), console(), corpo));
    }

    /** Straight to the table: in WShop mode the console's PATCH goes to the ERP's own settings. */
    @AfterEach
    void restaurarConfiguracoes() {
        originais.forEach((descricao, valor) -> configuracaoRepository.findByDescricao(descricao).ifPresent(c -> {
            c.setValor(valor);
            configuracaoRepository.save(c);
        }));
        originais.clear();
    }

    protected static JsonNode ok(ResponseEntity<JsonNode> resposta) {
        assertThat(resposta.getStatusCode().is2xxSuccessful()).as("%s", resposta.getBody()).isTrue();
        return resposta.getBody();
    }

    protected static String erro(ResponseEntity<JsonNode> resposta) {
        assertThat(resposta.getStatusCode().is4xxClientError()).as("%s", resposta.getBody()).isTrue();
        return resposta.getBody().toString();
    }
}
