/*
 * Each test creates a company with a unico() suffix, activates an installation for it with
 * instalar, and publishes admin commands with comando. It then checks either the sync messages
 * that comando collected or database rows polled with aguardar and contar, because the handlers
 * run on the listener's thread and not on the test's. The final tests check discarding: an unknown
 * event type, a queue with no consumer installed, a company without integration, and repeated
 * messages. These are checked through a later HEARTBEAT being processed and through row counts
 * staying at zero or one.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.repository.stocka.InventarioRepository;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/**
 * Commands of the central admin, published on an installation's command queue of the local
 * RabbitMQ, reach each handler of messaging.handler; the database changes as the handler says and
 * what it publishes arrives on the installation's sync queue. Then the rules underneath: an unknown
 * event type, a message for another installation or company, a repeated message.
 */
class MensageriaTest extends MensageriaTestBase {

    /**
     * Used to save an inventory directly, so SYNC_INVENTARIOS has exactly one of the company's
     * inventories to publish.
     */
    @Autowired
    private InventarioRepository inventarioRepository;

    @Test
    void configuracoesDoAdminSaoPedidasNaAtivacaoEAplicadas() {
        Empresa empresa = empresa("MC" + unico(), "Empresa Configuração", true);
        UUID instalacao = instalar(empresa);
        // InventarioAvancadoWMS is handed to guardar because the command below overwrites it.
        guardar(List.of("InventarioAvancadoWMS"));
        // The payload carries one setting as a JSON boolean and one as a string.
        List<Mensagem> sync = comando(instalacao, "ATUALIZAR_CONFIGURACOES", empresa.getId(),
                "{\"configuracoes\":[{\"descricao\":\"InventarioAvancadoWMS\",\"valor\":false},"
                        + "{\"descricao\":\"HabilitarBroadcast\",\"valor\":\"1\"}]}");
        // At least one sync message must carry the sync routing key, the same event type and the
        // company id.
        assertThat(sync).anySatisfy(m -> {
            assertThat(m.routingKey()).isEqualTo(queueResolver.resolveSyncRoutingKey(instalacao));
            assertThat(m.corpo().path("tipoEvento").asText()).isEqualTo("ATUALIZAR_CONFIGURACOES");
            assertThat(m.corpo().path("empresaId").asText()).isEqualTo(empresa.getId().toString());
        });
        // The settings are applied after the reply, so the test polls. The boolean false is stored
        // as "0".
        aguardar("InventarioAvancadoWMS = 0", () -> "0".equals(valor("InventarioAvancadoWMS")));
        assertThat(valor("HabilitarBroadcast")).isEqualTo("0");
    }

    @Test
    void empresaHomologadaPeloAdminEAtualizarEmpresasPublicado() {
        Empresa requerente = empresa("ME" + unico(), "Empresa Requerente", true);
        UUID instalacao = instalar(requerente);
        // Id of a company that does not exist locally yet. The command is sent with a null
        // empresaId.
        UUID nova = UUID.randomUUID();
        String codigo = "MH" + unico();
        // The payload names this installation as the origin, and ambiente "hml" is expected back
        // as HML on the integration row.
        comando(instalacao, "EMPRESA_HOMOLOGADA", null, "{\"id\":\"" + nova + "\",\"codigo\":\"" + codigo
                + "\",\"razaoSocial\":\"Filial Homologada\",\"idInstalacaoOrigem\":\"" + instalacao + "\",\"ambiente\":\"hml\"}");
        // The new company must exist as homologated, with the sent code and origin STOCKA_ADMIN.
        aguardar("empresa homologada", () -> contar("SELECT count(*) FROM empresa WHERE id = ? AND homologado"
                + " AND codigo = ? AND origem_cadastro = 'STOCKA_ADMIN'", nova, codigo) == 1);
        // The new company also gets an active integration under the requesting installation.
        aguardar("integração ativa", () -> contar("SELECT count(*) FROM configuracao_integracao WHERE id_empresa = ?"
                + " AND sincronizacao_ativa AND id_instalacao = ? AND ambiente = 'HML'", nova, instalacao) == 1);

        List<Mensagem> sync = comando(instalacao, "ATUALIZAR_EMPRESAS", requerente.getId(), null);
        // The reply to ATUALIZAR_EMPRESAS includes the new company, tagged with the installation
        // id.
        assertThat(doTipo(sync, "ATUALIZAR_EMPRESAS")).anySatisfy(c -> {
            assertThat(c.path("payload").path("id").asText()).isEqualTo(nova.toString());
            assertThat(c.path("idInstalacao").asText()).isEqualTo(instalacao.toString());
        });
    }

    @Test
    void enderecoDoAdminGravadoEAtualizado() {
        Empresa empresa = empresa("MN" + unico(), "Empresa Endereço", true);
        UUID instalacao = instalar(empresa);
        UUID idAdmin = UUID.randomUUID();
        // The admin's id is kept as id_retaguarda. qr_code_data is derived from codigo, so A-01
        // gives ENDERECO:A-01.
        comando(instalacao, "ENDERECO_CRIADO", empresa.getId(),
                "{\"id\":\"" + idAdmin + "\",\"codigo\":\"A-01\",\"corredor\":\"A\",\"prateleira\":\"1\"}");
        aguardar("endereço gravado", () -> contar("SELECT count(*) FROM endereco WHERE id_retaguarda = ? AND id_empresa = ?"
                + " AND codigo = 'A-01' AND qr_code_data = 'ENDERECO:A-01' AND origem_cadastro = 'STOCKA_ADMIN'",
                idAdmin, empresa.getId()) == 1);

        // Removal by the same admin id deletes the row outright, so the count drops to zero.
        comando(instalacao, "ENDERECO_REMOVIDO", empresa.getId(), "{\"id\":\"" + idAdmin + "\",\"codigo\":\"A-01\"}");
        aguardar("endereço removido", () -> contar("SELECT count(*) FROM endereco WHERE id_retaguarda = ?", idAdmin) == 0);
    }

    @Test
    void syncInventariosPublicaOsInventariosDaEmpresa() {
        Empresa empresa = empresa("MI" + unico(), "Empresa Inventário", true);
        UUID instalacao = instalar(empresa);
        // Saved straight through the repository with the company set, so the handler finds it
        // without any API call.
        Inventario inventario = inventarioRepository.save(Inventario.builder().descricao("Balanço " + unico())
                .empresa(empresa).dataRegistro(LocalDateTime.now()).build());

        // Exactly one SYNC_INVENTARIOS message. The count name is "Contagem - " plus the
        // description, for example "Balanço X" gives "Contagem - Balanço X".
        List<JsonNode> publicados = doTipo(comando(instalacao, "SYNC_INVENTARIOS", empresa.getId(), null), "SYNC_INVENTARIOS");
        assertThat(publicados).singleElement().satisfies(c -> {
            assertThat(c.path("payload").path("inventario").path("idLocal").asLong()).isEqualTo(inventario.getId());
            assertThat(c.path("payload").path("inventario").path("descricao").asText()).isEqualTo(inventario.getDescricao());
            assertThat(c.path("payload").path("contagem").path("nome").asText()).isEqualTo("Contagem - " + inventario.getDescricao());
        });
    }

    @Test
    void movimentoApenasMarcaASincronizacao() {
        Empresa empresa = empresa("MM" + unico(), "Empresa Movimento", true);
        UUID instalacao = instalar(empresa);
        // Cleared first, so a non-null value afterwards can only come from this command.
        jdbc.update("UPDATE configuracao_integracao SET ultima_sincronizacao_sucesso = NULL WHERE id_empresa = ?", empresa.getId());
        // The payload carries only an id. The single effect checked is the success timestamp.
        comando(instalacao, "MOVIMENTO_CRIADO", empresa.getId(), "{\"id\":1}");
        aguardar("sincronização marcada", () -> contar("SELECT count(*) FROM configuracao_integracao WHERE id_empresa = ?"
                + " AND ultima_sincronizacao_sucesso IS NOT NULL", empresa.getId()) == 1);
    }

    @Test
    void notificacaoDoAdminGravada() {
        Empresa empresa = empresa("MO" + unico(), "Empresa Notificação", true);
        UUID instalacao = instalar(empresa);
        UUID id = UUID.randomUUID();
        // The row keeps the admin's id and is typed COMUNICADO_GESTAO for GERAL recipients.
        comando(instalacao, "NOTIFICACAO_CRIADA", empresa.getId(), "{\"id\":\"" + id
                + "\",\"titulo\":\"Aviso\",\"mensagem\":\"Inventário amanhã\",\"criadoEm\":\"2026-01-02T10:00:00\"}");
        aguardar("notificação gravada", () -> contar("SELECT count(*) FROM notificacoes_app WHERE id = ? AND id_empresa = ?"
                + " AND tipo_notificacao = 'COMUNICADO_GESTAO' AND tipo_destinatario = 'GERAL'", id, empresa.getId()) == 1);
    }

    @Test
    void produtoDoAdminGravadoESyncProdutosResponde() {
        Empresa empresa = empresa("MP" + unico(), "Empresa Produto", true);
        UUID instalacao = instalar(empresa);
        UUID idAdmin = UUID.randomUUID();
        // nanoTime modulo 10^10 keeps the code to at most 13 characters: 123456789012345 gives
        // 6789012345, so the EAN is 7896789012345.
        String ean = "789" + (System.nanoTime() % 10_000_000_000L);
        comando(instalacao, "PRODUTO_CRIADO", empresa.getId(), "{\"id\":\"" + idAdmin + "\",\"descricao\":\"Café 500g\","
                + "\"codigoEan13\":\"" + ean + "\",\"precoVenda\":19.9,\"unidade\":\"PCT\",\"grupo\":\"Mercearia " + unico() + "\"}");
        // Two joined rows are expected for the one product, its EAN13 code and its CHAMADA code.
        // The 19.9 price is compared as 19.90.
        aguardar("produto gravado", () -> contar("SELECT count(*) FROM produto p JOIN produto_codigo c ON c.id_produto = p.id"
                + " WHERE p.id_retaguarda = ? AND p.id_empresa = ? AND p.codigo_principal = ? AND p.preco_venda = 19.90"
                + " AND p.id_unidade_medida IS NOT NULL AND p.id_departamento IS NOT NULL AND c.tipo IN ('EAN13', 'CHAMADA')",
                idAdmin, empresa.getId(), ean) == 2);

        // An empty produtosAdmin list means the admin holds nothing, so the local product is sent.
        List<Mensagem> sync = comando(instalacao, "SYNC_PRODUTOS", empresa.getId(), "{\"produtosAdmin\":[]}");
        assertThat(doTipo(sync, "SYNC_PRODUTOS")).singleElement().satisfies(c -> {
            assertThat(c.path("payload").path("id").asText()).isEqualTo(idAdmin.toString());
            assertThat(c.path("payload").path("codigoEan13").asText()).isEqualTo(ean);
        });
        // A separate local summary message lists exactly this one description.
        assertThat(doTipo(sync, "SYNC_PRODUTOS_RESUMO_LOCAL")).singleElement()
                .satisfies(c -> assertThat(c.path("payload").findValuesAsText("descricao")).containsExactly("Café 500g"));

        // Another company's product with the same EAN is its own, and this one stays.
        Empresa outra = empresa("MP" + unico(), "Outra Empresa", true);
        UUID outraInstalacao = instalar(outra);
        comando(outraInstalacao, "PRODUTO_CRIADO", outra.getId(), "{\"id\":\"" + UUID.randomUUID() + "\",\"descricao\":\"Café 250g\","
                + "\"codigoEan13\":\"" + ean + "\",\"precoVenda\":9.9}");
        aguardar("produto da outra empresa", () -> contar("SELECT count(*) FROM produto WHERE id_empresa = ? AND descricao = 'Café 250g'",
                outra.getId()) == 1);
        // The first product is still there under its admin id, with its own description.
        assertThat(contar("SELECT count(*) FROM produto WHERE id_retaguarda = ? AND descricao = 'Café 500g'", idAdmin)).isEqualTo(1);

        // The admin already holds it under its EAN alone, so it is not sent again.
        List<Mensagem> pelaEan = comando(instalacao, "SYNC_PRODUTOS", empresa.getId(), "{\"produtosAdmin\":[{\"codigoEan13\":\"" + ean
                + "\",\"atualizadoEm\":\"01/01/2099 00:00:00\"}]}");
        // Nothing is resent, and the single SYNC_PRODUTOS message reports status CONCLUIDO.
        assertThat(doTipo(pelaEan, "SYNC_PRODUTOS")).singleElement()
                .satisfies(c -> assertThat(c.path("payload").path("status").asText()).isEqualTo("CONCLUIDO"));
    }

    @Test
    void heartbeatDoAdminRegistrado() {
        Empresa empresa = empresa("MS" + unico(), "Empresa Sistema", true);
        UUID instalacao = instalar(empresa);
        // Cleared so the wait below proves this HEARTBEAT recorded it.
        jdbc.update("UPDATE configuracao_integracao SET ultimo_heartbeat = NULL WHERE id_empresa = ?", empresa.getId());
        comando(instalacao, "HEARTBEAT", empresa.getId(), null);
        aguardarHeartbeat("heartbeat", 20_000, empresa);
    }

    @Test
    void validadeDoAdminGravadaParaProdutoLocal() {
        // Uses the shared shop's company, so the shop's app headers can read the result through
        // the API.
        Loja loja = loja();
        Empresa empresa = loja.empresa();
        UUID instalacao = instalar(empresa);
        UUID idProduto = UUID.randomUUID();
        // The product must exist before the expiry record, which names it by its admin id.
        comando(instalacao, "PRODUTO_CRIADO", empresa.getId(), "{\"id\":\"" + idProduto + "\",\"descricao\":\"Iogurte\"}");
        aguardar("produto", () -> contar("SELECT count(*) FROM produto WHERE id_retaguarda = ?", idProduto) == 1);

        String lote = "L" + unico();
        comando(instalacao, "CONTROLE_VALIDADE_CRIADO", empresa.getId(), "{\"idProduto\":\"" + idProduto
                + "\",\"dataValidade\":\"2027-03-01\",\"numeroLote\":\"" + lote + "\",\"status\":\"ATIVO\"}");
        // The join through id_retaguarda proves the expiry record resolved to the local product.
        // dataValidade is stored as data_vencimento.
        aguardar("validade gravada", () -> contar("SELECT count(*) FROM controle_validade v JOIN produto p ON p.id = v.id_produto"
                + " WHERE p.id_retaguarda = ? AND v.lote = ? AND v.data_vencimento = DATE '2027-03-01' AND v.id_empresa = ?",
                idProduto, lote, empresa.getId()) == 1);
        // The API lists exactly this lot for the shop.
        assertThat(ok(chamar(HttpMethod.GET, "/controle-validade/itens", loja.app(), null)).findValuesAsText("lote")).containsExactly(lote);
    }

    @Test
    void tipoDeEventoDesconhecidoDescartadoSemTravarAFila() {
        Empresa empresa = empresa("MU" + unico(), "Empresa Desconhecido", true);
        UUID instalacao = instalar(empresa);
        jdbc.update("UPDATE configuracao_integracao SET ultimo_heartbeat = NULL WHERE id_empresa = ?", empresa.getId());
        // An unknown type and a known type with an empty payload are queued ahead of the
        // heartbeat.
        comando(instalacao, "EVENTO_INEXISTENTE", empresa.getId(), "{}");
        comando(instalacao, "ESTOQUE_ATUALIZADO", empresa.getId(), "{}");
        comando(instalacao, "HEARTBEAT", empresa.getId(), null);
        aguardarHeartbeat("heartbeat depois do desconhecido", 20_000, empresa);
        // The heartbeat was handled and the command queue is empty, so neither earlier message
        // stayed waiting on the queue.
        assertThat(rabbitAdmin.getQueueInfo(queueResolver.resolveCommandsQueue(instalacao)).getMessageCount()).isZero();
    }

    @Test
    void mensagemDeOutraInstalacaoOuEmpresaNaoIntegradaIgnorada() {
        Empresa empresa = empresa("MX" + unico(), "Empresa Integrada", true);
        Empresa outra = empresa("MY" + unico(), "Empresa Sem Integração", true);
        UUID instalacao = instalar(empresa);
        UUID idAdmin = UUID.randomUUID();
        String endereco = "{\"id\":\"" + idAdmin + "\",\"codigo\":\"X-9\"}";

        // No queue is bound for a random installation, so the broker returns the message and
        // publicar answers false.
        assertThat(publicar(UUID.randomUUID(), "ENDERECO_CRIADO", empresa.getId(), endereco)).isFalse();
        comando(instalacao, "ENDERECO_CRIADO", outra.getId(), endereco);
        // Commands are queued in order, so a recorded heartbeat shows the message for the other
        // company was already handled.
        comando(instalacao, "HEARTBEAT", empresa.getId(), null);
        aguardarHeartbeat("comando seguinte processado", 20_000, empresa);
        assertThat(contar("SELECT count(*) FROM endereco WHERE id_retaguarda = ?", idAdmin)).isZero();
    }

    @Test
    void mensagemRepetidaNaoDuplica() {
        Empresa empresa = empresa("MR" + unico(), "Empresa Repetida", true);
        UUID instalacao = instalar(empresa);
        UUID id = UUID.randomUUID();
        String endereco = "{\"id\":\"" + id + "\",\"codigo\":\"R-1\",\"corredor\":\"R\"}";
        String notificacao = "{\"id\":\"" + id + "\",\"titulo\":\"Repetida\",\"mensagem\":\"m\",\"criadoEm\":\"2026-01-02T10:00:00\"}";
        // Each copy gets a fresh eventId from publicar, so the repeats share only the payload id.
        for (int i = 0; i < 2; i++) {
            comando(instalacao, "ENDERECO_CRIADO", empresa.getId(), endereco);
            comando(instalacao, "NOTIFICACAO_CRIADA", empresa.getId(), notificacao);
        }
        aguardar("um endereço", () -> contar("SELECT count(*) FROM endereco WHERE id_retaguarda = ?", id) == 1);
        // The notification was written once despite two deliveries.
        assertThat(contar("SELECT count(*) FROM notificacoes_app WHERE id = ?", id)).isOne();
        comando(instalacao, "ENDERECO_REMOVIDO", empresa.getId(), endereco);
        // The second removal finds nothing to delete. The wait only needs the count to reach zero.
        comando(instalacao, "ENDERECO_REMOVIDO", empresa.getId(), endereco);
        aguardar("endereço removido", () -> contar("SELECT count(*) FROM endereco WHERE id_retaguarda = ?", id) == 0);
    }
}
