/*
 * Holds one unit of measure as exchanged in JSON with Bimer: Jackson maps the capitalized
 * Portuguese keys onto the fields, and Lombok generates the accessors and both constructors.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BimerUnidadeMedidaDTO {

    /**
     * No JSON key is given here, so Jackson reads and writes this field under its own name.
     */
    private OrigemCadastro origemCadastro;

    @JsonProperty("Identificador")
    private String id;

    @JsonProperty("Codigo")
    private String codigo;

    @JsonProperty("Descricao")
    private String descricao;

    @JsonProperty("Sigla")
    private String sigla;

    @JsonProperty("TipoQuantidade")
    private String tipoQuantidade;

}
