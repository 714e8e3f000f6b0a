/*
 * Holds a stock sector as JSON, including flags for stock and lot control and a nested company
 * object. Jackson binds each annotated field to its capitalized key, and Lombok provides
 * accessors, constructors and a builder.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class BimerSetorDTO {
    private OrigemCadastro origemCadastro;

    @JsonProperty("Identificador")
    private String id;

    @JsonProperty("Ativo")
    private Boolean ativo;

    @JsonProperty("Codigo")
    private String codigo;

    /**
     * On a boxed Boolean, Lombok keeps the prefix and generates getIsControlaEstoque, while the
     * annotation still binds the JSON key ControlaEstoque.
     */
    @JsonProperty("ControlaEstoque")
    private Boolean isControlaEstoque;

    @JsonProperty("ControlaLote")
    private Boolean isControlaLote;

    @JsonProperty("Descricao")
    private String descricao;

    @JsonProperty("Observacao")
    private String observacao;

    /**
     * Jackson deserializes this nested JSON object into a BimerEmpresaDTO.
     */
    @JsonProperty("Empresa")
    private BimerEmpresaDTO empresa;

}
