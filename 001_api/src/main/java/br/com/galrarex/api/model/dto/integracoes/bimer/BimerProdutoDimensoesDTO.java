/*
 * Holds a product's packaging type and measurements mapped by Jackson from capitalized JSON keys,
 * with Lombok-generated accessors, builder and constructors.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerProdutoDimensoesDTO {
    /**
     * Not annotated, so Jackson uses the name origemCadastro for it.
     */
    private OrigemCadastro origemCadastro;

    @JsonProperty("TipoEmbalagem")
    private String tipoEmbalagem;

    /**
     * The measurements are boxed Doubles, so a missing key stays null instead of 0.0.
     */
    @JsonProperty("Altura")
    private Double altura;

    @JsonProperty("Largura")
    private Double largura;

    @JsonProperty("Profundidade")
    private Double profundidade;

    @JsonProperty("Diametro")
    private Double diametro;
}
