/*
 * Drives the licence endpoints under P and /licenca over HTTP, mostly with no authorization
 * headers, and checks which requests are answered from stored devices and settings and which end
 * in a refusal carrying a given code. Settings are read with valor and rewritten with gravar.
 * Device tests first create local rows with dispositivoRegistrado and then inspect them through
 * dispositivoRepository. The later tests move the stored dates and status to trace how the offline
 * rules react.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Licence jobs (product login and installation, devices, upgrades, GET /licenca): what needs the
 * licence server reaches its stand-in through NucleoAdminClient or StockaAdminClient and ends in the code's own
 * refusal; the local parts answer on stored state. Then the offline licence rules of validarLicencaAtiva on the
 * stored settings, which are put back after each test.
 */
class LicencaTest extends ApiTestBase {

    /**
     * Base path of the product endpoints; every product call below appends to it, while /licenca
     * and /usuario/autenticacao are called on their own paths.
     */
    private static final String P = "/v1/autenticacao/produto";

    @BeforeEach
    void guardarLicenca() {
        // Every name the tests below pass to gravar either starts with Licenca or is IdInstalacao,
        // so this filter covers all of them.
        guardar(configuracaoRepository.findAll().stream().map(Configuracao::getDescricao)
                .filter(d -> d.startsWith("Licenca") || d.equals("IdInstalacao")).toList());
    }

    @Test
    void loginDoProdutoEInstalacaoSaoRecusadosPelosServidoresDeLicenca() {
        // Read before the solo-installation calls so the later assertion can compare it with the
        // value after the refused registration.
        String instalacao = valor("IdInstalacao");
        // Empty headers: none of these product endpoints is called with a token.
        HttpHeaders semToken = new HttpHeaders();
        // Product login: NucleoAdminClient's sign-in is refused, login falls back to StockaAdminClient, which refuses
        // too; the refusal that comes back is the second server's.
        assertThat(recusa(chamar(HttpMethod.POST, P + "/login", semToken, Map.of("email", "gerente@loja.com", "senha", "s3nha")),
                null, -3).get("mensagem").asText()).contains("Acesso recusado").endsWith("(admin).");
        // Choosing a licence is refused with its own code, -27, not the -35 of the key-based
        // calls.
        recusa(chamar(HttpMethod.POST, P + "/selecionar-licenca", semToken,
                Map.of("email", "gerente@loja.com", "licencaId", UUID.randomUUID())), null, -27);
        // StockaAdminClient: licence key and solo installation.
        recusa(chamar(HttpMethod.POST, P + "?chaveLicenca=CHAVE-H14", semToken, null), null, -35);
        // Both forms of company selection end in -35: one with a company id, one with an empty
        // list in INTEGRADO mode.
        recusa(chamar(HttpMethod.POST, P + "/selecionar-empresas", semToken,
                Map.of("idsEmpresas", List.of(UUID.randomUUID()), "chaveLicenca", "CHAVE-H14")), null, -35);
        recusa(chamar(HttpMethod.POST, P + "/selecionar-empresas", semToken,
                Map.of("idsEmpresas", List.of(), "chaveLicenca", "CHAVE-H14", "modoTrabalho", "INTEGRADO")), null, -35);
        assertThat(valor("IdInstalacao")).as("registration rolled back").isEqualTo(instalacao);
        // The conflict check answers without refusing: a random company id reports no conflict.
        assertThat(chamar(HttpMethod.POST, P + "/verificar-conflito-empresas", semToken,
                Map.of("idsEmpresas", List.of(UUID.randomUUID()), "chaveLicenca", "CHAVE-H14")).getBody()
                .get("temConflito").asBoolean()).isFalse();
        // A forgotten-password request answers with sucesso false instead of a refusal code.
        assertThat(chamar(HttpMethod.POST, P + "/esqueci-senha", semToken, Map.of("email", "gerente@loja.com"))
                .getBody().get("sucesso").asBoolean()).isFalse();
        // The installation listing for a key comes back as a page whose content is empty.
        assertThat(chamar(HttpMethod.GET, P + "/instalacoes/licenca/chave/CHAVE-H14", semToken, null).getBody()
                .get("content")).isEmpty();
        assertThat(chamar(HttpMethod.GET, P + "/status", semToken, null).getBody().get("autorizado").asBoolean()).isFalse();
        // Read as a plain String, not JSON. The assertion only requires a non-blank name already
        // in upper case, for example "CAIXA01", not a particular machine.
        String maquina = rest.exchange(P + "/nome-maquina", HttpMethod.GET, null, String.class).getBody();
        assertThat(maquina).isNotBlank().isEqualTo(maquina.toUpperCase());
    }

    @Test
    void dispositivosLocaisRespondemEOsDaLicencaSaoRecusados() {
        HttpHeaders semToken = new HttpHeaders();
        // Two local rows, one ATIVO and one BLOQUEADO, are created before any call so the local
        // lookups have something to find.
        String ativo = dispositivoRegistrado("ATIVO");
        String bloqueado = dispositivoRegistrado("BLOQUEADO");
        JsonNode consulta = chamar(HttpMethod.GET, P + "/dispositivo/consultar/" + ativo, semToken, null).getBody();
        assertThat(consulta.get("existe").asBoolean() && consulta.get("autorizado").asBoolean()).isTrue();
        // The lookup accepts the device id both as a path segment and as the deviceId query
        // parameter. Both forms are answered locally.
        assertThat(chamar(HttpMethod.GET, P + "/dispositivo/consultar?deviceId=" + bloqueado, semToken, null)
                .getBody().get("autorizado").asBoolean()).isFalse();
        HttpHeaders doAtivo = new HttpHeaders();
        // The heartbeat takes the device from the X-Dispositivo-Id header here, and from the query
        // parameter for the blocked device.
        doAtivo.set("X-Dispositivo-Id", ativo);
        assertThat(chamar(HttpMethod.GET, P + "/dispositivo/heartbeat", doAtivo, null).getBody().get("autorizado").asBoolean()).isTrue();
        assertThat(chamar(HttpMethod.POST, P + "/dispositivo/validar", semToken, Map.of("deviceId", ativo))
                .getBody().get("autorizado").asBoolean()).isTrue();
        assertThat(chamar(HttpMethod.GET, P + "/dispositivo/heartbeat?deviceId=" + bloqueado, semToken, null)
                .getBody().get("autorizado").asBoolean()).isFalse();
        // The full list holds both devices. The local list is only required to contain the active
        // one.
        assertThat(chamar(HttpMethod.GET, P + "/dispositivos", semToken, null).getBody().findValuesAsText("deviceId")).contains(ativo, bloqueado);
        assertThat(chamar(HttpMethod.GET, P + "/dispositivos/locais", semToken, null).getBody().findValuesAsText("deviceId")).contains(ativo);

        // A new device, a replacement or a status change need the licence server.
        recusa(chamar(HttpMethod.POST, P + "/dispositivo/validar", semToken, Map.of("deviceId", "dev-novo-h14")), null, -35);
        recusa(chamar(HttpMethod.POST, P + "/dispositivo/heartbeat", semToken, Map.of("deviceId", "dev-novo-h14")), null, -35);
        // Registering an unknown device fails earlier, with -32 and a licence message, not the -35
        // of validar and heartbeat.
        assertThat(recusa(chamar(HttpMethod.POST, P + "/dispositivo/cadastrar", semToken, Map.of("deviceId", "dev-novo-h14")), null, -32)
                .get("mensagem").asText()).contains("Licença inválida ou inativa");
        recusa(chamar(HttpMethod.POST, P + "/dispositivo/substituir/solicitar", semToken, Map.of("deviceId", ativo)), null, -35);
        recusa(chamar(HttpMethod.POST, P + "/dispositivo/substituir/confirmar", semToken,
                Map.of("deviceId", "dev-novo-h14", "tokenSubstituicao", "T1")), null, -35);
        // An unknown replacement token answers status ERRO rather than a refusal code.
        assertThat(chamar(HttpMethod.GET, P + "/dispositivo/substituir/status/T1", semToken, null).getBody().get("status").asText()).isEqualTo("ERRO");
        // The local row supplies the numeric id used by the PATCH and DELETE paths.
        DispositivoConectado local = dispositivoRepository.findByDeviceId(ativo).orElseThrow();
        recusa(chamar(HttpMethod.PATCH, P + "/dispositivo/" + local.getId() + "/status", semToken,
                Map.of("status", "BLOQUEADO")), null, -35);
        // The refused PATCH left the row untouched, still ATIVO.
        assertThat(dispositivoRepository.findByDeviceId(ativo).orElseThrow().getStatus()).isEqualTo("ATIVO");
        // A blocked device gets -30 on its heartbeat and login.
        recusaDoDispositivo(bloqueado, -30);

        // Removal of a device the licence list does not hold is local: the row stays, marked EXCLUIDO.
        assertThat(chamar(HttpMethod.DELETE, P + "/dispositivo/" + local.getId(), semToken, null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(dispositivoRepository.findByDeviceId(ativo).orElseThrow().getStatus()).isEqualTo("EXCLUIDO");
        // Once removed, the same device is refused with -49, a different code from the blocked
        // one.
        recusaDoDispositivo(ativo, -49);
        // A random id matches no row and gets -47.
        recusa(chamar(HttpMethod.DELETE, P + "/dispositivo/" + UUID.randomUUID(), semToken, null), null, -47);
    }

    @Test
    void upgradesDePlanoSaoRecusados() {
        // Captured so the end of the test can show the refused calls left the stored upgrade
        // status as it was.
        String statusUpgrade = valor("LicencaStatusUpgrade");
        HttpHeaders semToken = new HttpHeaders();
        assertThat(chamar(HttpMethod.GET, P + "/upgrade/planos?chaveLicenca=CHAVE-H14", semToken, null).getBody()).isEmpty();
        recusa(chamar(HttpMethod.POST, P + "/upgrade/solicitar", semToken, Map.of("novoPlanoId", UUID.randomUUID())), null, -35);
        // The upgrade status answers 200 with no body, so getBody is null here instead of a
        // refusal.
        ResponseEntity<JsonNode> status = chamar(HttpMethod.GET, P + "/upgrade/status", semToken, null);
        assertThat(status.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(status.getBody()).isNull();
        recusa(chamar(HttpMethod.POST, P + "/upgrade/cancelar", semToken, null), null, -35);
        assertThat(valor("LicencaStatusUpgrade")).isEqualTo(statusUpgrade);
    }

    @Test
    void licencaGuardadaBloqueadaSuspensaOuExpiradaRecusaORestoDaApi() {
        // Uses the shop's app headers, because /licenca is called as the app does.
        HttpHeaders app = loja().app();
        // With the stored state as the test found it, the body of /licenca reads as false.
        assertThat(chamar(HttpMethod.GET, "/licenca", app, null).getBody().asBoolean()).isFalse();
        for (String status : List.of("BLOQUEADO", "SUSPENSO", "EXPIRADO")) {
            // Each of the three statuses gives 403 with -27 and the same message prefix.
            gravar("LicencaStatus", status);
            assertThat(recusa(chamar(HttpMethod.GET, "/licenca", app, null), HttpStatus.FORBIDDEN, -27).get("mensagem").asText())
                    .as(status).startsWith("Licença suspensa ou bloqueada");
        }
        // Writing ATIVO back is enough to restore 200.
        gravar("LicencaStatus", "ATIVO");
        assertThat(chamar(HttpMethod.GET, "/licenca", app, null).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    @Test
    void relogioAtrasadoBloqueiaALicenca() {
        HttpHeaders app = loja().app();
        // The last verification stored one day in the future means the clock is behind it. This is
        // reported as fraud, and BLOQUEADO is written to LicencaStatus.
        gravar("LicencaDataUltimaVerificacao", LocalDateTime.now().plusDays(1).toString());
        assertThat(erro(chamar(HttpMethod.GET, "/licenca", app, null))).contains("Tentativa de fraude detectada");
        assertThat(valor("LicencaStatus")).isEqualTo("BLOQUEADO");
        // The stored block stays when the clock is right again, until an online check rewrites it.
        gravar("LicencaDataUltimaVerificacao", LocalDateTime.now().minusDays(1).toString());
        assertThat(chamar(HttpMethod.GET, "/licenca", app, null).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);

        // The status is cleared so only the contingency start is in play. A start two hours ahead
        // is also rejected as fraud.
        gravar("LicencaStatus", null);
        gravar("LicencaDataInicioContingencia", LocalDateTime.now().plusHours(2).toString());
        assertThat(erro(chamar(HttpMethod.GET, "/licenca", app, null))).contains("Tentativa de fraude detectada");
    }

    @Test
    void contingenciaValeDezDias() {
        HttpHeaders app = loja().app();
        // Three days into contingency is inside the ten days, so /licenca answers 200.
        gravar("LicencaDataInicioContingencia", LocalDateTime.now().minusDays(3).toString());
        assertThat(chamar(HttpMethod.GET, "/licenca", app, null).getStatusCode()).isEqualTo(HttpStatus.OK);

        // An installation whose status the licence server refuses is not authorised and keeps its contingency count.
        gravar("IdInstalacao", UUID.randomUUID().toString());
        JsonNode status = chamar(HttpMethod.GET, P + "/status", new HttpHeaders(), null).getBody();
        assertThat(status.get("autorizado").asBoolean()).isFalse();
        assertThat(status.get("mensagem").asText()).isEqualTo("Licença inválida ou inativa.");
        assertThat(status.get("emContingencia").asBoolean()).isTrue();
        // Ten days minus the three elapsed since the stored start leaves 7.
        assertThat(status.get("diasRestantesContingencia").asInt()).isEqualTo(7);

        // Eleven days exceed the ten allowed: /licenca answers 403, and EXPIRADO is stored as the
        // status.
        gravar("LicencaDataInicioContingencia", LocalDateTime.now().minusDays(11).toString());
        assertThat(recusa(chamar(HttpMethod.GET, "/licenca", app, null), HttpStatus.FORBIDDEN, null).get("mensagem").asText())
                .contains("Tempo de contingência expirado");
        assertThat(valor("LicencaStatus")).isEqualTo("EXPIRADO");
    }

    /** The device's heartbeat is refused, and so is a login from it (checked before the password). */
    private void recusaDoDispositivo(String deviceId, int codigo) {
        HttpHeaders headers = new HttpHeaders();
        // The header names the device. The dummy x/x credentials still get the device's own
        // refusal code.
        headers.set("X-Dispositivo-Id", deviceId);
        assertThat(chamar(HttpMethod.GET, P + "/dispositivo/heartbeat", headers, null).getBody().get("autorizado").asBoolean()).isFalse();
        recusa(chamar(HttpMethod.POST, "/usuario/autenticacao", headers, Map.of("login", "x", "senha", "x")), null, codigo);
    }
}
