package br.com.galrarex.api;

import br.com.galrarex.api.model.entity.stocka.Empresa;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.http.HttpHeaders;

/**
 * The shop shared by the company, settings, user, catalogue, address and audit tests, made once per run by
 * {@link #loja()}, and a second approved company; the shop's company is selected again before each test.
 */
abstract class LojasTestBase extends ApiTestBase {

    protected static Empresa loja1;
    protected static Empresa loja2;
    protected static String login;
    protected static HttpHeaders app;

    @BeforeEach
    void lojas() {
        if (loja1 == null) {
            Loja loja = loja();
            login = loja.login();
            app = loja.app();
            String sufixo = unico();
            loja2 = empresa("L2" + sufixo, "Loja Dois " + sufixo, true);
            loja1 = loja.empresa();
        }
        selecionar(loja1);
    }
}
