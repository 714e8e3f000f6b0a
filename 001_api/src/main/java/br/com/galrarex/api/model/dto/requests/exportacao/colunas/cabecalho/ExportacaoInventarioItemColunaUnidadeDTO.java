/*
 * Header setting for the unit column: getNomeCustomizado returns the stored custom label while
 * exibirColuna is true and the fixed "Unidade medida" otherwise, which is what a no-args instance
 * returns.
 */
package br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho;

import br.com.galrarex.api.model.dto.requests.exportacao.colunas.ExportacaoColunaBase;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ExportacaoInventarioItemColunaUnidadeDTO extends ExportacaoColunaBase {
    private OrigemCadastro origemCadastro;

    @Override
    public String getNomeCustomizado() {
        return super.isExibirColuna() ? super.getNomeCustomizado() : "Unidade medida";
    }

}
