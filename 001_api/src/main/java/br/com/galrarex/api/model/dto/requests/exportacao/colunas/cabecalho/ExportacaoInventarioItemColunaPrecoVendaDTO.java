/*
 * Header setting for the sale price column: getNomeCustomizado returns the stored custom label if
 * exibirColuna is true, else the fixed "Preço de venda", which an untouched instance therefore
 * reports.
 */
package br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho;

import br.com.galrarex.api.model.dto.requests.exportacao.colunas.ExportacaoColunaBase;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ExportacaoInventarioItemColunaPrecoVendaDTO extends ExportacaoColunaBase {
    private OrigemCadastro origemCadastro;

    @Override
    public String getNomeCustomizado() {
        return super.isExibirColuna() ? super.getNomeCustomizado() : "Preço de venda";
    }

}
