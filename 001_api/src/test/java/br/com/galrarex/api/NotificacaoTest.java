/*
 * Drives the notification endpoints end to end. notificacao feeds a creation command straight into
 * the event dispatcher. listar and acao then call the REST paths under /v1/notificacoes with the
 * store user's app headers and user id. usuarioNoApp gives each test a fresh user and a
 * notification type unique to the run, and every listing filters by that type, so other tests'
 * notifications stay out of the assertions. The first test covers read, unread, mark-all, summary
 * and deletion; the second covers repeated actions and the error texts.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.enums.ETipoEvento;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * App notifications: they arrive as NOTIFICACAO_CRIADA commands through the dispatcher, as the admin side's
 * command leaves them, and each user reads, unreads and deletes them alone or in batches.
 */
class NotificacaoTest extends ApiTestBase {

    /**
     * Base path that every call in this class builds on.
     */
    private static final String N = "/v1/notificacoes";

    @Autowired
    private EventDispatcher eventDispatcher;

    /**
     * These three are reassigned before each test by usuarioNoApp, so no test sees another's user,
     * headers or type.
     */
    private HttpHeaders app;
    private long usuario;
    private String tipo;

    @BeforeEach
    void usuarioNoApp() {
        Loja loja = loja();
        usuario = loja.idUsuario();
        app = loja.app();
        // The console's id 0 can see the same notifications (checked below), so this per-test type
        // is what keeps listings to this test's notifications.
        tipo = "AVISO_" + unico();
    }

    @Test
    void notificacoesLidasEExcluidasPorUsuario() {
        UUID primeira = notificacao("Inventário amanhã");
        UUID segunda = notificacao("Nova versão");
        JsonNode lista = listar("");
        // Listing order is not asserted, only the set of titles.
        assertThat(lista.findValuesAsText("titulo")).containsExactlyInAnyOrder("Inventário amanhã", "Nova versão");
        assertThat(lista.findValuesAsText("lida")).containsOnly("false");

        acao(HttpMethod.PATCH, "/" + primeira + "/lida");
        // apenasNaoLidas=true drops the one just marked read, leaving only the second title.
        assertThat(listar("&apenasNaoLidas=true").findValuesAsText("titulo")).containsExactly("Nova versão");
        acao(HttpMethod.PATCH, "/" + primeira + "/nao-lida");
        assertThat(listar("&apenasNaoLidas=true").get("itens")).hasSize(2);
        // This request carries no type filter, so it may count more than this test's two
        // notifications; hence only a lower bound of 2.
        assertThat(acao(HttpMethod.PATCH, "/marcar-todas-lidas").get("totalAfetado").asInt()).isGreaterThanOrEqualTo(2);
        // The summary is also unfiltered by type, so zero here means all of this user's
        // notifications are now read.
        JsonNode resumo = chamar(HttpMethod.GET, N + "/resumo?idUsuario=" + usuario, app, null).getBody();
        assertThat(resumo.get("totalNaoLidas").asLong()).isZero();

        acao(HttpMethod.DELETE, "/" + primeira);
        assertThat(listar("").findValuesAsText("titulo")).containsExactly("Nova versão");
        // Batch deletion reports its count in the message text, here 1 for the single id sent.
        assertThat(chamar(HttpMethod.POST, N + "/excluir-lote?idUsuario=" + usuario, app, Map.of("ids", List.of(segunda)))
                .getBody().get("mensagem").asText()).isEqualTo("1 notificação excluída.");
        assertThat(listar("").get("itens")).isEmpty();
    }

    @Test
    void notificacaoTratadaDuasVezesNaoMudaDeNovo() {
        UUID id = notificacao("Contagem pendente");
        acao(HttpMethod.PATCH, "/" + id + "/lida");
        // Marking an already read notification as read again still answers with sucesso true.
        assertThat(acao(HttpMethod.PATCH, "/" + id + "/lida").get("sucesso").asBoolean()).isTrue();
        assertThat(listar("&apenasNaoLidas=true").get("itens")).isEmpty();

        // A single delete reports 1 affected both times, while the batch below reports 0 for an id
        // this user already deleted.
        assertThat(acao(HttpMethod.DELETE, "/" + id).get("totalAfetado").asInt()).isEqualTo(1);
        assertThat(acao(HttpMethod.DELETE, "/" + id).get("totalAfetado").asInt()).isEqualTo(1);
        JsonNode lote = chamar(HttpMethod.POST, N + "/excluir-lote?idUsuario=" + usuario, app, Map.of("ids", List.of(id))).getBody();
        assertThat(lote.get("totalAfetado").asInt()).isZero();
        assertThat(listar("").get("itens")).isEmpty();

        // Another user (here the console's id 0) still sees it, unread.
        JsonNode console = chamar(HttpMethod.GET, N + "?idUsuario=0&tipoNotificacao=" + tipo, app, null).getBody();
        assertThat(console.findValuesAsText("lida")).containsExactly("false");

        // A random UUID was never dispatched, so the error message echoes that id.
        UUID outro = UUID.randomUUID();
        assertThat(erro(chamar(HttpMethod.PATCH, N + "/" + outro + "/lida?idUsuario=" + usuario, app, null)))
                .isEqualTo("Notificação não encontrada: " + outro);
        // 987654321 is expected to match no local user, which the error reports before looking at
        // the notification.
        assertThat(erro(chamar(HttpMethod.PATCH, N + "/" + id + "/lida?idUsuario=987654321", app, null)))
                .isEqualTo("Usuário local não encontrado: 987654321");
        // A body without ids is rejected with a message asking for them.
        assertThat(erro(chamar(HttpMethod.POST, N + "/excluir-lote?idUsuario=" + usuario, app, Map.of())))
                .startsWith("Informe os ids");
    }

    /** A NOTIFICACAO_CRIADA command of the admin side, of this test's own type. */
    private UUID notificacao(String titulo) {
        // The test picks the notification id itself and sends it as text in the payload, so the
        // returned UUID can address it in later paths; eventId is a separate random value per
        // dispatch.
        UUID id = UUID.randomUUID();
        eventDispatcher.dispatch(EventMessage.builder().eventId(UUID.randomUUID()).tipoEvento(ETipoEvento.NOTIFICACAO_CRIADA)
                .dataHoraEmissao(LocalDateTime.now()).payload(Map.of("id", id.toString(), "titulo", titulo,
                        "mensagem", titulo + ".", "tipoNotificacao", tipo)).build());
        return id;
    }

    private JsonNode listar(String filtro) {
        // filtro is appended as is, so it must start with & or be empty.
        return chamar(HttpMethod.GET, N + "?idUsuario=" + usuario + "&tipoNotificacao=" + tipo + filtro, app, null).getBody();
    }

    private JsonNode acao(HttpMethod metodo, String caminho) {
        // caminho is either empty or starts with /, and the user id is always added as the query;
        // ok yields the body that callers read.
        return ok(chamar(metodo, N + caminho + "?idUsuario=" + usuario, app, null));
    }
}
