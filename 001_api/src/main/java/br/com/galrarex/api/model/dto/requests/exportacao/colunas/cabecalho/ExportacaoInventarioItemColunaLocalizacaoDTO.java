/*
 * Header setting for the location column: with exibirColuna true getNomeCustomizado hands back the
 * stored custom label, and with it false, the default after construction, the fixed "Localização".
 */
package br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho;

import br.com.galrarex.api.model.dto.requests.exportacao.colunas.ExportacaoColunaBase;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ExportacaoInventarioItemColunaLocalizacaoDTO extends ExportacaoColunaBase {
    private OrigemCadastro origemCadastro;

    @Override
    public String getNomeCustomizado() {
        return super.isExibirColuna() ? super.getNomeCustomizado() : "Localização";
    }

}
