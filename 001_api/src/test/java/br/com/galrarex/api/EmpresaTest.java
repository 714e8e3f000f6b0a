/*
 * Exercises the company endpoints through the inherited chamar helper. Answers are unwrapped with
 * ok, and refusals are checked with recusa, which takes an expected status and error code. The
 * fixture provides two shops, loja1 and loja2, and the console and app headers; tests that need
 * more companies create them with empresa and a unique code from unico. One test switches the
 * settings to the ERP integrations and reads companies through doErp, whose listing copies the
 * ERP's companies first. The last test calls the validator on the request DTO directly, with no
 * HTTP round trip.
 */
package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Companies: listing, selection, deletion and the ERP code, and the approval and CNPJ rules. */
class EmpresaTest extends LojasTestBase {

    /**
     * Bean Validation validator from the Spring context, used to check the DTO's field constraints
     * without sending a request.
     */
    @Autowired
    private Validator validator;

    @Test
    void empresasListadasSelecionadasEExcluidas() {
        // The large page size keeps both fixture shops on the single page read here, alongside
        // companies that other tests created.
        assertThat(ok(chamar(HttpMethod.GET, "/empresa?tamanho=1000", console(), null)).get("listaElementos")
                .findValuesAsText("razaoSocial")).contains(loja1.getRazaoSocial(), loja2.getRazaoSocial());
        assertThat(ok(chamar(HttpMethod.GET, "/empresa/" + loja2.getId(), app, null)).get("razaoSocial").asText())
                .isEqualTo(loja2.getRazaoSocial());

        // After selecting loja2, /empresa/selecionada answers loja2 for the same app headers, so
        // the selection is held by the server between calls.
        selecionar(loja2);
        assertThat(ok(chamar(HttpMethod.GET, "/empresa/selecionada", app, null)).get("id").asText())
                .isEqualTo(loja2.getId().toString());

        // Creation and editing through the console are refused with FORBIDDEN and -27.
        recusa(chamar(HttpMethod.POST, "/empresa", console(), Map.of()), HttpStatus.FORBIDDEN, -27);
        recusa(chamar(HttpMethod.PUT, "/empresa/" + loja1.getId(), console(), Map.of()), HttpStatus.FORBIDDEN, -27);
        // loja1, which the fixture populates, cannot be deleted, while a company created just now
        // with nothing attached is removed with NO_CONTENT and is gone from the repository.
        recusa(chamar(HttpMethod.DELETE, "/empresa/" + loja1.getId(), console(), null), HttpStatus.BAD_REQUEST, -42);
        Empresa semUso = empresa("X" + unico(), "Sem uso", false);
        assertThat(chamar(HttpMethod.DELETE, "/empresa/" + semUso.getId(), console(), null).getStatusCode())
                .isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(empresaRepository.findById(semUso.getId())).isEmpty();

        // The ERP code goes to the licence server with the installation's token: a fresh
        // installation has none yet.
        assertThat(recusa(chamar(HttpMethod.PUT, "/empresa/codigo-erp/wshop", console(), Map.of("codigo", "001")),
                HttpStatus.BAD_REQUEST, -1).get("mensagem").asText()).contains("Ative a instalação");
        // A four-digit code ends in the same BAD_REQUEST with -1; only the first call also checks
        // the message.
        recusa(chamar(HttpMethod.PUT, "/empresa/codigo-erp/wshop", console(), Map.of("codigo", "0001")),
                HttpStatus.BAD_REQUEST, -1);
    }

    @Test
    void empresasDoErpListadasNosModosIntegrados() {
        // Points the API integration at the local ERP port in integrated mode with no stored
        // credentials, then has the console store a token obtained with the integration login.
        configurar("IntegracaoERP", "ALTERDATA_BIMER");
        configurar("BimerURL", "http://127.0.0.1:" + PORTA_ERP);
        configurar("BimerCredenciaisApi", null);
        configurar("ModoDeTrabalho", "INTEGRADO");
        ok(chamar(HttpMethod.PUT, "/configuracao/integracoes/bimer/token", console(), Map.of("username", "integracao", "password", "Integra@2024")));
        // The branch company is copied from the ERP's data, and its CNPJ comes back unformatted as
        // fourteen digits.
        assertThat(ok(chamar(HttpMethod.GET, "/empresa/" + doErp("Galrarex Comércio de Utilidades Ltda - Filial Centro"), app, null))
                .get("cnpj").asText()).isEqualTo("11222333000262");
        // Creation stays refused with -27 in integrated mode too.
        recusa(chamar(HttpMethod.POST, "/empresa", console(), Map.of()), HttpStatus.FORBIDDEN, -27);

        // The ERP's database: a short numeric code without a CNPJ, which the answers pad to six digits;
        // the next syncs find the copy by that code.
        String nome = "Loja WShop " + unico();
        // Deleting code 97 first lets the insert succeed again when the test reruns against the
        // same ERP database.
        bancoErp.update("DELETE FROM wshop.empshop WHERE cdempresa = '97'");
        bancoErp.update("INSERT INTO wshop.empshop (cdempresa, chamadaempresa, nmempresa) VALUES ('97', '97', ?)", nome);
        // With the database integration set, the next listing reads the company from
        // wshop.empshop.
        configurar("IntegracaoERP", "ALTERDATA_WSHOP");
        String id = doErp(nome);
        assertThat(ok(chamar(HttpMethod.GET, "/empresa/" + id, app, null)).get("codigo").asText()).isEqualTo("000097");
        // A second listing gives the same id: the sync reused the existing copy, and a duplicate
        // would also fail doErp's single-match check.
        assertThat(doErp(nome)).isEqualTo(id);
    }

    /** The id of the one company of that name in GET /empresa, which copies the ERP's companies first. */
    private String doErp(String razaoSocial) {
        List<String> ids = new ArrayList<>();
        for (JsonNode empresa : ok(chamar(HttpMethod.GET, "/empresa?tamanho=1000", console(), null)).get("listaElementos")) {
            if (razaoSocial.equals(empresa.get("razaoSocial").asText())) {
                ids.add(empresa.get("id").asText());
            }
        }
        // Zero matches means the company was not copied, and two or more means it was copied
        // twice; the name labels the failure.
        assertThat(ids).as(razaoSocial).hasSize(1);
        return ids.get(0);
    }

    @Test
    void empresaNaoHomologadaNaoPassa() {
        // A company saved with the approval flag false cannot be selected and is refused with -26.
        Empresa pendente = empresa("P" + unico(), "Loja pendente", false);
        recusa(chamar(HttpMethod.PATCH, "/empresa/" + pendente.getId() + "/selecionar", console(), null),
                HttpStatus.FORBIDDEN, -26);

        // The admin withdraws the approval of the selected company: business routes are closed.
        Empresa aprovadaAntes = empresa("P" + unico(), "Loja suspensa", true);
        selecionar(aprovadaAntes);
        // Approval is withdrawn in the repository after selection, not through the API, so the -26
        // below shows that the check runs on each request and not only when the company is
        // selected.
        aprovadaAntes.setHomologado(false);
        empresaRepository.save(aprovadaAntes);
        recusa(chamar(HttpMethod.GET, "/produto", app, null), HttpStatus.FORBIDDEN, -26);
        recusa(chamar(HttpMethod.GET, "/endereco/todos", app, null), HttpStatus.FORBIDDEN, -26);
        // Reading the selected company is exempt from the approval check.
        assertThat(chamar(HttpMethod.GET, "/empresa/selecionada", app, null).getStatusCode()).isEqualTo(HttpStatus.OK);
        // Re-selecting loja1 reopens the business routes for the shared app headers.
        selecionar(loja1);
        assertThat(chamar(HttpMethod.GET, "/produto", app, null).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    @Test
    void cnpjECodigoDaEmpresaValidados() {
        // A punctuated CNPJ and a six-digit code pass, so the validators accept formatted input.
        EmpresaRequestDTO empresa = EmpresaRequestDTO.builder().codigo("000123").razaoSocial("Loja")
                .cnpj("11.222.333/0001-81").ativo(true).build();
        assertThat(validator.validate(empresa)).isEmpty();

        // Changing the last check digit from 1 to 0 breaks the CNPJ and the hyphen breaks the
        // code; each field reports its own message.
        empresa.setCnpj("11.222.333/0001-80");
        empresa.setCodigo("12-A");
        assertThat(validator.validate(empresa)).extracting(ConstraintViolation::getMessage)
                .containsExactlyInAnyOrder("CNPJ inválido.", "Código da empresa inválido.");
        // Fourteen equal digits are refused even though unpunctuated, while 12A shows that letters
        // are allowed in the code.
        empresa.setCnpj("11111111111111");
        empresa.setCodigo("12A");
        assertThat(validator.validate(empresa)).extracting(ConstraintViolation::getMessage)
                .containsExactly("CNPJ inválido.");
    }
}
