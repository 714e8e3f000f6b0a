/*
 * Holds a product brand read from or written to JSON. Jackson maps the capitalized keys to fields,
 * and Lombok generates accessors, constructors and a builder.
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
public class BimerProdutoMarcaDTO {
    private OrigemCadastro origemCadastro;

    @JsonProperty("Identificador")
    private String id;

    @JsonProperty("Codigo")
    private String codigo;

    @JsonProperty("NomeMarca")
    private String nomeMarca;

}
