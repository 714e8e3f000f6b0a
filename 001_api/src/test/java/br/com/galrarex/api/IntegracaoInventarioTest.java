/*
 * Closes inventories through the app and checks what reaches the ERP in each integration mode. The
 * first test configures the API integration, counts two products, finalizes, then logs into the
 * ERP's API with a form post and finds the resulting batch by its unique description. The second
 * test seeds a shop, a unit, two products and a user straight into the ERP database and switches
 * to the database integration. It then finalizes twice: the first time it expects occurrences for
 * the product the ERP cannot value, and the second time it overrides them. Each company is linked
 * to the ERP through empresaDoErp, which stores the ERP code on a fresh approved company.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.util.CriptografiaUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The hand-over of a closed inventory to the ERP the settings select: its REST API (the stand-in on PORTA_ERP, data in
 * stubs/001_api/erp-data) or its database (wshop schema, rows of the ERP seeded here as the ERP would hold them).
 */
class IntegracaoInventarioTest extends ApiTestBase {

    @Autowired
    private UsuarioRepository usuarioRepository;

    @Test
    void inventarioFechadoViraLoteNaApiDoErp() {
        // the ERP knows the operator by the login MARIA; logins are unique across companies, so a later run takes hers
        Usuario maria = usuarioRepository.findByNomeIgnoreCase("maria").orElse(null);
        // An existing login brings back its own company, so the user and the selection match;
        // otherwise a new company tied to ERP code 01 is selected first.
        selecionar(maria == null ? empresaDoErp("01") : empresaRepository.findById(maria.getEmpresa().getId()).get());
        if (maria == null) {
            // The console creates the user in the company just selected.
            ok(chamar(HttpMethod.POST, "/usuario", console(), Map.of("login", "maria", "senha", "s3nha")));
        }
        configurar("IntegracaoERP", "ALTERDATA_BIMER");
        configurar("BimerURL", "http://127.0.0.1:" + PORTA_ERP);
        configurar("BimerCredenciaisApi", null);
        configurar("ModoDeTrabalho", "INTEGRADO");
        ok(chamar(HttpMethod.PUT, "/configuracao/integracoes/bimer/token", console(), Map.of("username", "integracao", "password", "Integra@2024")));
        // App headers for this login on a device registered as ATIVO.
        HttpHeaders app = app("maria", "s3nha", dispositivoRegistrado("ATIVO"));
        JsonNode setor = null;
        // Keeps the department whose idExterno is 00A0000101; if none matches, setor stays null
        // and is sent as is.
        for (JsonNode d : ok(chamar(HttpMethod.GET, "/departamento", app, null))) {
            setor = "00A0000101".equals(d.get("idExterno").asText()) ? d : setor;
        }

        // The unique description is how the batch is found later among those the ERP holds for the
        // product.
        String descricao = "Lote " + unico();
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", descricao,
                "idUsuario", String.valueOf(usuarioRepository.findByNomeIgnoreCase("maria").get().getId()), "departamentos", List.of(setor),
                "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "L-1")))))));
        String base = "/inventario/" + inventario.get("id").asText();
        String sub = primeiraSubcontagem(inventario);
        // A product unknown to the ERP is refused with a message naming its id.
        assertThat(erro(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", "00A0009999", "qtde", 1)))).contains("00A0009999");
        ok(chamar(HttpMethod.POST, sub + "/itens", app, Map.of("itens", List.of(Map.of("idProduto", "00A0000202", "qtde", 7),
                Map.of("idProduto", "00A0000203", "qtde", 3)))));
        // Finalizing hands the batch to the ERP; the checks below read it back from the ERP
        // itself.
        assertThat(ok(chamar(HttpMethod.POST, base + "/finalizar", app, null)).get("situacao").asText()).isEqualTo("FINALIZADO");

        LinkedMultiValueMap<String, String> login = new LinkedMultiValueMap<>();
        login.add("username", "integracao");
        login.add("password", "Integra@2024");
        HttpHeaders form = new HttpHeaders();
        form.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        String erp = "http://127.0.0.1:" + PORTA_ERP;
        HttpHeaders autorizado = new HttpHeaders();
        // The token comes from the ERP's token endpoint with form-encoded credentials and is then
        // sent as a bearer header.
        autorizado.setBearerAuth(rest.postForObject(erp + "/auth/token", new HttpEntity<>(login, form), JsonNode.class).get("token").asText());
        JsonNode lote = null;
        // Batches are listed per product; the last one with the matching description wins, and
        // none leaves lote null, so the next line fails.
        for (JsonNode l : ok(chamar(HttpMethod.GET, erp + "/api/loteinventario/00A0000202", autorizado, null)).get("ListaObjetos")) {
            lote = descricao.equals(l.get("DescricaoLoteInventario").asText()) ? l : lote;
        }
        assertThat(lote.get("CodigoEmpresa").asText()).isEqualTo("01");
        assertThat(lote.get("IdentificadorSetor").asText()).isEqualTo("00A0000101");
        // The batch names the operator by the ERP's own user identifier, not the API's user id.
        assertThat(lote.get("IdentificadorUsuario").asText()).isEqualTo("00A0000002");
        assertThat(lote.get("Itens")).extracting(i -> i.get("IdentificadorProduto").asText() + "=" + i.get("QuantidadeItem").asInt())
                .containsExactlyInAnyOrder("00A0000202=7", "00A0000203=3");
    }

    @Test
    void inventarioFechadoMarcaItensNoBancoDoErpDepoisDasOcorrencias() {
        String s = unico();
        String loja = "W" + s;
        // A random id between one million and one billion keeps reruns from colliding in
        // system.adusystem.
        long idUsuario = ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000L);
        bancoErp.update("INSERT INTO wshop.empshop (cdempresa, chamadaempresa, nmempresa) VALUES (?, ?, ?)", loja, loja, "Loja " + s);
        bancoErp.update("INSERT INTO wshop.unidade (idunidade, dsunidade, dssigla) VALUES (?, 'Unidade', 'UN')", "U" + s);
        produtoNoErp(s + "1", "U" + s, null, "Macarrao 500 g", s + "1", 3.10, 5.49, "C-01", loja, 40, 3.05);
        // the second product has neither an average cost nor a cost or a price, so the ERP cannot value it
        produtoNoErp(s + "2", "U" + s, null, "Oleo de Soja 900 ml", s + "2", 0, 0, "C-01", loja, 12, 0);
        String nome = "Inv" + s.toLowerCase();
        bancoErp.update("INSERT INTO system.adusystem (idusuario, nmusuario, nmcurto, senha, usuario_desativado) VALUES (?, ?, ?, ?, false)",
                idUsuario, "Inventariante " + s, nome, CriptografiaUtils.descriptografar(nome + "s3nha"));

        // The shop code is the cdempresa just inserted, so the API's new company is linked to that
        // ERP shop.
        selecionar(empresaDoErp(loja));
        configurar("IntegracaoERP", "ALTERDATA_WSHOP");
        configurar("ModoDeTrabalho", "INTEGRADO");
        // the app sends the password in the ERP's own form
        HttpHeaders app = app(nome, CriptografiaUtils.descriptografar("s3nha"), dispositivoRegistrado("ATIVO"));
        // idUsuario carries the id seeded in system.adusystem.
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", "ERP " + s, "idUsuario",
                String.valueOf(idUsuario), "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "C-01")))))));
        String base = "/inventario/" + inventario.get("id").asText();
        // The item ids are D followed by the seeded product codes, the same values the invent rows
        // carry in iddetalhe; 38 and 11 are counted.
        ok(chamar(HttpMethod.POST, primeiraSubcontagem(inventario) + "/itens", app, Map.of("itens", List.of(
                Map.of("idProduto", "D" + s + "1", "qtde", 38), Map.of("idProduto", "D" + s + "2", "qtde", 11)))));

        // the occurrences come in ErrosItensInventarioDTO, one entry per item
        ResponseEntity<JsonNode> ocorrencias = chamar(HttpMethod.POST, base + "/finalizar", app, null);
        // Only the second product is reported, and the inventory stays EM_REVISAO instead of
        // closing.
        assertThat(ocorrencias.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(ocorrencias.getBody().toString()).contains("D" + s + "2", "Oleo de Soja 900 ml").doesNotContain("D" + s + "1");
        assertThat(ok(chamar(HttpMethod.GET, base, app, null)).get("situacao").asText()).isEqualTo("EM_REVISAO");
        // Renders each invent row as iddetalhe=qtapurada/qtestoque/stgeradoc, ordered so that
        // product 1 comes first; for example, D…1=38/40/true.
        String linhas = "SELECT iddetalhe || '=' || qtapurada || '/' || qtestoque || '/' || stgeradoc FROM wshop.invent"
                + " WHERE cdempresa = ? ORDER BY iddetalhe";
        // The rows are written even though finalizing failed; only the valued product has
        // stgeradoc true.
        assertThat(bancoErp.queryForList(linhas, String.class, loja)).containsExactly("D" + s + "1=38/40/true", "D" + s + "2=11/12/false");

        // ignorarOcorrencias lets the close go through, after which the second product's flag also
        // turns true.
        assertThat(ok(chamar(HttpMethod.POST, base + "/finalizar", app, Map.of("ignorarOcorrencias", true))).get("situacao").asText())
                .isEqualTo("FINALIZADO");
        assertThat(bancoErp.queryForList(linhas, String.class, loja)).containsExactly("D" + s + "1=38/40/true", "D" + s + "2=11/12/true");
        // The first product gets a positive unit cost from its seeded values.
        assertThat(bancoErp.queryForObject("SELECT vlcustounit FROM wshop.invent WHERE iddetalhe = ?", Double.class, "D" + s + "1")).isPositive();
    }

    /** An approved company whose ERP code the admin server's registration has filled in. */
    private Empresa empresaDoErp(String codigoErp) {
        // The true flag makes the company approved; it is saved again after the code is set, so
        // the ERP code is persisted.
        Empresa empresa = empresa("E" + unico(), "Loja do ERP " + codigoErp, true);
        empresa.setCodigoExterno(codigoErp);
        return empresaRepository.save(empresa);
    }
}
