/*
 * Paged filter for expiry control listings: status, product and department narrow results, and the
 * sort key defaults to dataVencimento and is translated through a fixed whitelist.
 */
package br.com.galrarex.api.model.dto.requests.filtros;

import br.com.galrarex.api.model.commons.Paginacao;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ControleValidadeFiltroDTO extends Paginacao {

    private static final Map<String, String> CAMPOS_ORDENACAO = Map.of(
            "dataVencimento", "dataVencimento",
            "produto", "produto.descricao",
            "departamento", "departamento.descricao",
            "status", "status",
            "lote", "lote",
            "localizacao", "localizacao",
            "diasParaVencer", "diasParaVencer"
    );

    private String status;
    private Long idProduto;
    private Long idDepartamento;

    public ControleValidadeFiltroDTO() { setCampoOrdenacao("dataVencimento"); }

    /**
     * The comparison ignores case, so "DIASPARAVENCER" returns true although resolverCampo's exact
     * lookup would not find it.
     */
    public boolean isOrdenarPorDiasParaVencer() {
        return "diasParaVencer".equalsIgnoreCase(getCampoOrdenacao());
    }

    @Override
    protected String resolverCampo(String campo) {
        // Keys become entity paths, e.g. "produto" becomes "produto.descricao"; unknown keys fall
        // back to dataVencimento.
        return CAMPOS_ORDENACAO.getOrDefault(campo, "dataVencimento");
    }

}
