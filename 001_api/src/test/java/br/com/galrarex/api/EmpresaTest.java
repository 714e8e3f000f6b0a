package br.com.galrarex.api;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Companies (J7): listing, selection, deletion and the ERP code, and the approval and CNPJ rules. */
class EmpresaTest extends LojasTestBase {

    @Autowired
    private Validator validator;

    @Test
    void empresasListadasSelecionadasEExcluidas() {
        assertThat(ok(chamar(HttpMethod.GET, "/empresa?tamanho=1000", console(), null)).get("listaElementos")
                .findValuesAsText("razaoSocial")).contains(loja1.getRazaoSocial(), loja2.getRazaoSocial());
        assertThat(ok(chamar(HttpMethod.GET, "/empresa/" + loja2.getId(), app, null)).get("razaoSocial").asText())
                .isEqualTo(loja2.getRazaoSocial());

        selecionar(loja2);
        assertThat(ok(chamar(HttpMethod.GET, "/empresa/selecionada", app, null)).get("id").asText())
                .isEqualTo(loja2.getId().toString());

        recusa(chamar(HttpMethod.POST, "/empresa", console(), Map.of()), HttpStatus.FORBIDDEN, -27);
        recusa(chamar(HttpMethod.PUT, "/empresa/" + loja1.getId(), console(), Map.of()), HttpStatus.FORBIDDEN, -27);
        recusa(chamar(HttpMethod.DELETE, "/empresa/" + loja1.getId(), console(), null), HttpStatus.BAD_REQUEST, -42);
        Empresa semUso = empresa("X" + unico(), "Sem uso", false);
        assertThat(chamar(HttpMethod.DELETE, "/empresa/" + semUso.getId(), console(), null).getStatusCode())
                .isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(empresaRepository.findById(semUso.getId())).isEmpty();

        // The ERP code goes to the licence server with the installation's token: a fresh
        // installation has none yet.
        assertThat(recusa(chamar(HttpMethod.PUT, "/empresa/codigo-erp/wshop", console(), Map.of("codigo", "001")),
                HttpStatus.BAD_REQUEST, -1).get("mensagem").asText()).contains("Ative a instalação");
        recusa(chamar(HttpMethod.PUT, "/empresa/codigo-erp/wshop", console(), Map.of("codigo", "0001")),
                HttpStatus.BAD_REQUEST, -1);
    }

    @Test
    void empresaNaoHomologadaNaoPassa() {
        Empresa pendente = empresa("P" + unico(), "Loja pendente", false);
        recusa(chamar(HttpMethod.PATCH, "/empresa/" + pendente.getId() + "/selecionar", console(), null),
                HttpStatus.FORBIDDEN, -26);

        // The admin withdraws the approval of the selected company: business routes are closed.
        Empresa aprovadaAntes = empresa("P" + unico(), "Loja suspensa", true);
        selecionar(aprovadaAntes);
        aprovadaAntes.setHomologado(false);
        empresaRepository.save(aprovadaAntes);
        recusa(chamar(HttpMethod.GET, "/produto", app, null), HttpStatus.FORBIDDEN, -26);
        recusa(chamar(HttpMethod.GET, "/endereco/todos", app, null), HttpStatus.FORBIDDEN, -26);
        assertThat(chamar(HttpMethod.GET, "/empresa/selecionada", app, null).getStatusCode()).isEqualTo(HttpStatus.OK);
        selecionar(loja1);
        assertThat(chamar(HttpMethod.GET, "/produto", app, null).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    @Test
    void cnpjECodigoDaEmpresaValidados() {
        EmpresaRequestDTO empresa = EmpresaRequestDTO.builder().codigo("000123").razaoSocial("Loja")
                .cnpj("11.222.333/0001-81").ativo(true).build();
        assertThat(validator.validate(empresa)).isEmpty();

        empresa.setCnpj("11.222.333/0001-80");
        empresa.setCodigo("12-A");
        assertThat(validator.validate(empresa)).extracting(ConstraintViolation::getMessage)
                .containsExactlyInAnyOrder("CNPJ inválido.", "Código da empresa inválido.");
        empresa.setCnpj("11111111111111");
        empresa.setCodigo("12A");
        assertThat(validator.validate(empresa)).extracting(ConstraintViolation::getMessage)
                .containsExactly("CNPJ inválido.");
    }
}
