/*
 * Header setting for the code column: getNomeCustomizado returns the stored custom label only
 * while exibirColuna is true, otherwise the fixed label "codigo", so a no-args instance yields
 * "codigo".
 */
package br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho;

import br.com.galrarex.api.model.dto.requests.exportacao.colunas.ExportacaoColunaBase;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ExportacaoInventarioItemColunaCodigoDTO extends ExportacaoColunaBase {
    private OrigemCadastro origemCadastro;

    @Override
    public String getNomeCustomizado() {
        return super.isExibirColuna() ? super.getNomeCustomizado() : "codigo";
    }

}
