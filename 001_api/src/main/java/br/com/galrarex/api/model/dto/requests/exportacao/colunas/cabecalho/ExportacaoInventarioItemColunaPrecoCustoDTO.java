/*
 * Header setting for the cost price column: getNomeCustomizado returns the stored custom label if
 * exibirColuna is true, else the fixed "Preço de custo", so an untouched instance reports that
 * label.
 */
package br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho;

import br.com.galrarex.api.model.dto.requests.exportacao.colunas.ExportacaoColunaBase;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ExportacaoInventarioItemColunaPrecoCustoDTO extends ExportacaoColunaBase {
    private OrigemCadastro origemCadastro;

    @Override
    public String getNomeCustomizado() {
        return super.isExibirColuna() ? super.getNomeCustomizado() : "Preço de custo";
    }

}
