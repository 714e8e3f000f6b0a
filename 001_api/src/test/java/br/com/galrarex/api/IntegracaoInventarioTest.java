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

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

/**
 * J11's hand-over of a closed inventory to the ERP the settings select: its REST API (the stand-in on PORTA_ERP, data in
 * stubs/001_api/erp-data) or its database (wshop schema, rows of the ERP seeded here as the ERP would hold them).
 */
class IntegracaoInventarioTest extends LojaTestBase {

    @Autowired
    @Qualifier("alterdataDataSource")
    private DataSource bancoErp;

    @Autowired
    private UsuarioRepository usuarioRepository;

    @Test
    void inventarioFechadoViraLoteNaApiDoErp() {
        // the ERP knows the operator by the login MARIA; logins are unique across companies, so a later run takes hers
        Usuario maria = usuarioRepository.findByNomeIgnoreCase("maria").orElse(null);
        selecionar(maria == null ? empresaDoErp("01") : empresaRepository.findById(maria.getEmpresa().getId()).get());
        if (maria == null) {
            ok(chamar(HttpMethod.POST, "/usuario", console(), Map.of("login", "maria", "senha", "s3nha")));
        }
        configurar("IntegracaoERP", "ALTERDATA_BIMER");
        configurar("BimerURL", "http://127.0.0.1:" + PORTA_ERP);
        configurar("BimerCredenciaisApi", null);
        configurar("ModoDeTrabalho", "INTEGRADO");
        ok(chamar(HttpMethod.PUT, "/configuracao/integracoes/bimer/token", console(), Map.of("username", "integracao", "password", "Integra@2024")));
        HttpHeaders app = app("maria", "s3nha", dispositivoRegistrado("ATIVO"));
        JsonNode setor = null;
        for (JsonNode d : ok(chamar(HttpMethod.GET, "/departamento", app, null))) {
            setor = "00A0000101".equals(d.get("idExterno").asText()) ? d : setor;
        }

        String descricao = "Lote " + unico();
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", descricao,
                "idUsuario", String.valueOf(usuarioRepository.findByNomeIgnoreCase("maria").get().getId()), "departamentos", List.of(setor),
                "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "L-1")))))));
        String base = "/inventario/" + inventario.get("id").asText();
        JsonNode contagem = inventario.get("contagens").get(0);
        String sub = base + "/contagem/" + contagem.get("id").asText() + "/subcontagem/" + contagem.get("subcontagens").get(0).get("id").asText();
        assertThat(erro(chamar(HttpMethod.POST, sub + "/item", app, Map.of("idProduto", "00A0009999", "qtde", 1)))).contains("00A0009999");
        ok(chamar(HttpMethod.POST, sub + "/itens", app, Map.of("itens", List.of(Map.of("idProduto", "00A0000202", "qtde", 7),
                Map.of("idProduto", "00A0000203", "qtde", 3)))));
        assertThat(ok(chamar(HttpMethod.POST, base + "/finalizar", app, null)).get("situacao").asText()).isEqualTo("FINALIZADO");

        LinkedMultiValueMap<String, String> login = new LinkedMultiValueMap<>();
        login.add("username", "integracao");
        login.add("password", "Integra@2024");
        HttpHeaders form = new HttpHeaders();
        form.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        String erp = "http://127.0.0.1:" + PORTA_ERP;
        HttpHeaders autorizado = new HttpHeaders();
        autorizado.setBearerAuth(rest.postForObject(erp + "/auth/token", new HttpEntity<>(login, form), JsonNode.class).get("token").asText());
        JsonNode lote = null;
        for (JsonNode l : ok(chamar(HttpMethod.GET, erp + "/api/loteinventario/00A0000202", autorizado, null)).get("ListaObjetos")) {
            lote = descricao.equals(l.get("DescricaoLoteInventario").asText()) ? l : lote;
        }
        assertThat(lote.get("CodigoEmpresa").asText()).isEqualTo("01");
        assertThat(lote.get("IdentificadorSetor").asText()).isEqualTo("00A0000101");
        assertThat(lote.get("IdentificadorUsuario").asText()).isEqualTo("00A0000002");
        assertThat(lote.get("Itens")).extracting(i -> i.get("IdentificadorProduto").asText() + "=" + i.get("QuantidadeItem").asInt())
                .containsExactlyInAnyOrder("00A0000202=7", "00A0000203=3");
    }

    @Test
    void inventarioFechadoMarcaItensNoBancoDoErpDepoisDasOcorrencias() {
        JdbcTemplate erp = new JdbcTemplate(bancoErp);
        String s = unico();
        String loja = "W" + s;
        long idUsuario = ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000L);
        erp.update("INSERT INTO wshop.empshop (cdempresa, chamadaempresa, nmempresa) VALUES (?, ?, ?)", loja, loja, "Loja " + s);
        erp.update("INSERT INTO wshop.unidade (idunidade, dsunidade, dssigla) VALUES (?, 'Unidade', 'UN')", "U" + s);
        // the second product has neither an average cost nor a cost or a price, so the ERP cannot value it
        Object[][] produtos = {{"1", "Macarrao 500 g", 3.10, 5.49, 40.0, 3.05}, {"2", "Oleo de Soja 900 ml", 0.0, 0.0, 12.0, 0.0}};
        for (Object[] p : produtos) {
            erp.update("INSERT INTO wshop.produto (idproduto, idunidade, stativo) VALUES (?, ?, 'S')", "P" + s + p[0], "U" + s);
            erp.update("INSERT INTO wshop.detalhe (iddetalhe, dsdetalhe, cdprincipal, idproduto, vlprecocusto, vlprecovenda, dslocalizacao, dtcadastro)"
                    + " VALUES (?, ?, ?, ?, ?, ?, 'C-01', now())", "D" + s + p[0], p[1], s + p[0], "P" + s + p[0], p[2], p[3]);
            erp.update("INSERT INTO wshop.estoque (cdempresa, dtreferencia, iddetalhe, qtestoque, vlcustomedio) VALUES (?, now(), ?, ?, ?)",
                    loja, "D" + s + p[0], p[4], p[5]);
        }
        String nome = "Inv" + s.toLowerCase();
        erp.update("INSERT INTO system.adusystem (idusuario, nmusuario, nmcurto, senha, usuario_desativado) VALUES (?, ?, ?, ?, false)",
                idUsuario, "Inventariante " + s, nome, CriptografiaUtils.descriptografar(nome + "s3nha"));

        selecionar(empresaDoErp(loja));
        configurar("IntegracaoERP", "ALTERDATA_WSHOP");
        configurar("ModoDeTrabalho", "INTEGRADO");
        // the app sends the password in the ERP's own form
        HttpHeaders app = app(nome, CriptografiaUtils.descriptografar("s3nha"), dispositivoRegistrado("ATIVO"));
        JsonNode inventario = ok(chamar(HttpMethod.POST, "/inventario", app, Map.of("descricao", "ERP " + s, "idUsuario",
                String.valueOf(idUsuario), "contagens", List.of(Map.of("subcontagens", List.of(Map.of("endereco", "C-01")))))));
        String base = "/inventario/" + inventario.get("id").asText();
        JsonNode contagem = inventario.get("contagens").get(0);
        ok(chamar(HttpMethod.POST, base + "/contagem/" + contagem.get("id").asText() + "/subcontagem/" + contagem.get("subcontagens").get(0)
                .get("id").asText() + "/itens", app, Map.of("itens", List.of(Map.of("idProduto", "D" + s + "1", "qtde", 38),
                Map.of("idProduto", "D" + s + "2", "qtde", 11)))));

        String ocorrencias = erro(chamar(HttpMethod.POST, base + "/finalizar", app, null));
        assertThat(ocorrencias).contains("D" + s + "2", "Oleo de Soja 900 ml").doesNotContain("D" + s + "1");
        assertThat(ok(chamar(HttpMethod.GET, base, app, null)).get("situacao").asText()).isEqualTo("EM_REVISAO");
        String linhas = "SELECT iddetalhe || '=' || qtapurada || '/' || qtestoque || '/' || stgeradoc FROM wshop.invent"
                + " WHERE cdempresa = ? ORDER BY iddetalhe";
        assertThat(erp.queryForList(linhas, String.class, loja)).containsExactly("D" + s + "1=38/40/true", "D" + s + "2=11/12/false");

        assertThat(ok(chamar(HttpMethod.POST, base + "/finalizar", app, Map.of("ignorarOcorrencias", true))).get("situacao").asText())
                .isEqualTo("FINALIZADO");
        assertThat(erp.queryForList(linhas, String.class, loja)).containsExactly("D" + s + "1=38/40/true", "D" + s + "2=11/12/true");
        assertThat(erp.queryForObject("SELECT vlcustounit FROM wshop.invent WHERE iddetalhe = ?", Double.class, "D" + s + "1")).isPositive();
    }

    /** An approved company whose ERP code the admin server's registration has filled in. */
    private Empresa empresaDoErp(String codigoErp) {
        Empresa empresa = empresa("E" + unico(), "Loja do ERP " + codigoErp, true);
        empresa.setCodigoExterno(codigoErp);
        return empresaRepository.save(empresa);
    }
}
