package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * System updates as the console calls them and banners as the app does. An update is offered only by the
 * licence server's heartbeat answer, which the refusing stand-in never gives: the console sees none, a manual run
 * is refused, and only the installer's own report moves the progress.
 */
class SistemaTest extends ApiTestBase {

    private static final String S = "/v1/sistema";

    @Test
    void atualizacaoDoConsoleEDoServidorLocal() {
        // Without an installation token the console's check and report do not reach the licence server.
        assertThat(chamar(HttpMethod.POST, S + "/console/verificar-atualizacao", console(), Map.of("versaoAtual", "1.0.0"))
                .getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(chamar(HttpMethod.POST, S + "/console/resultado-atualizacao", console(),
                Map.of("versao", "1.0.1", "versaoAnterior", "1.0.0", "status", "falha")).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(chamar(HttpMethod.GET, S + "/atualizacao-disponivel", console(), null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(chamar(HttpMethod.POST, S + "/executar-atualizacao-manual", console(), null).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);

        assertThat(chamar(HttpMethod.POST, S + "/notificar-conclusao-instalador", console(), Map.of("codigoSaida", 0))
                .getStatusCode()).isEqualTo(HttpStatus.OK);
        JsonNode progresso = chamar(HttpMethod.GET, S + "/progresso-atualizacao", console(), null).getBody();
        assertThat(progresso.get("status").asText()).isEqualTo("CONCLUIDO");
        assertThat(progresso.get("percentual").asInt()).isEqualTo(100);
        chamar(HttpMethod.POST, S + "/notificar-conclusao-instalador", console(), Map.of("codigoSaida", 2, "mensagem", "Cancelado"));
        assertThat(chamar(HttpMethod.GET, S + "/progresso-atualizacao", console(), null).getBody().get("status").asText())
                .isEqualTo("CANCELADO");
        chamar(HttpMethod.POST, S + "/resetar-progresso-atualizacao", console(), null);
        assertThat(chamar(HttpMethod.GET, S + "/progresso-atualizacao", console(), null).getBody().get("status").asText())
                .isEqualTo("IDLE");
        assertThat(chamar(HttpMethod.GET, S + "/progresso-atualizacao", new HttpHeaders(), null).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    @Test
    void bannersDoServidorDeLicencasRecusadosDaoListaVazia() {
        HttpHeaders app = loja().app();
        assertThat(chamar(HttpMethod.GET, "/v1/banners", app, null).getBody()).isEmpty();
        assertThat(chamar(HttpMethod.GET, "/v1/banners?tipoDispositivo=mobile&perfilAlvo=GERENTE&atualizar=true", app, null)
                .getBody()).isEmpty();
        assertThat(chamar(HttpMethod.GET, "/v1/banners", new HttpHeaders(), null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }
}
