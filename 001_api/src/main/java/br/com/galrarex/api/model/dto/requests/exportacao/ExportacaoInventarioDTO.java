/*
 * Describes the column layout of an inventory export: the registration origin plus one nested
 * object per column (code, description, cost and sale price, counted quantity, location, unit and
 * date). Lombok generates accessors, equals/hashCode over all nine instance fields, toString and
 * both constructors.
 */
package br.com.galrarex.api.model.dto.requests.exportacao;

import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaCodigoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaDataCriacaoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaDescricaoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaLocalizacaoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaPrecoCustoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaPrecoVendaDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaQtdeDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.colunas.cabecalho.ExportacaoInventarioItemColunaUnidadeDTO;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ExportacaoInventarioDTO implements Serializable {

    /**
     * Declared first, so it is the first argument of the generated all-args constructor, and the
     * remaining parameters follow field order down to dataApuracao.
     */
    private OrigemCadastro origemCadastro;

    /**
     * Static, so Lombok leaves it out of constructors, equality and toString; changing the value
     * makes previously serialized instances fail to deserialize.
     */
    @Serial
    private static final long serialVersionUID = 157473567151733732L;

    private ExportacaoInventarioItemColunaCodigoDTO codigo;

    private ExportacaoInventarioItemColunaDescricaoDTO descricao;

    private ExportacaoInventarioItemColunaPrecoCustoDTO precoCusto;

    private ExportacaoInventarioItemColunaPrecoVendaDTO precoVenda;

    private ExportacaoInventarioItemColunaQtdeDTO qtdeApurada;

    private ExportacaoInventarioItemColunaLocalizacaoDTO localizacao;

    private ExportacaoInventarioItemColunaUnidadeDTO unidadeMedida;

    private ExportacaoInventarioItemColunaDataCriacaoDTO dataApuracao;
}
