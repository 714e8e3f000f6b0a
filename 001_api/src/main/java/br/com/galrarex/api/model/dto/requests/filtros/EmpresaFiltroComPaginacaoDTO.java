/*
 * Paged filter for company listings: origin and active flag narrow results, and sort keys pass
 * through a whitelist that defaults to razaoSocial.
 */
package br.com.galrarex.api.model.dto.requests.filtros;

import br.com.galrarex.api.model.commons.Paginacao;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class EmpresaFiltroComPaginacaoDTO extends Paginacao implements Serializable {
    @Serial
    private static final long serialVersionUID = 6120394857201938475L;

    /**
     * "descricao" is an alias that sorts by razaoSocial.
     */
    private static final Map<String, String> CAMPOS_ORDENACAO = Map.of(
            "razaoSocial",  "razaoSocial",
            "nomeFantasia", "nomeFantasia",
            "codigo",       "codigo",
            "cnpj",         "cnpj",
            "ativo",        "ativo",
            "descricao",    "razaoSocial"
    );

    private OrigemCadastro origemCadastro;
    private Boolean ativo;

    /**
     * Only this constructor sets the default sort; Lombok's all-args constructor takes just
     * origemCadastro and ativo and does not.
     */
    public EmpresaFiltroComPaginacaoDTO() {
        setCampoOrdenacao("razaoSocial");
    }

    @Override
    protected String resolverCampo(String campo) {
        // Null and blank keys are answered first, since Map.of maps reject null lookups with
        // NullPointerException.
        if (null == campo || campo.isBlank()) return "razaoSocial";
        return CAMPOS_ORDENACAO.getOrDefault(campo, "razaoSocial");
    }

}
