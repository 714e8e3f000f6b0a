/*
 * Holds one product characteristic mapped by Jackson from capitalized JSON keys, with Lombok
 * generating accessors, equals, a builder and both constructors.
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
public class BimerProdutoCaracteristicaDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("Identificador")
    private String id;

    @JsonProperty("Codigo")
    private String codigo;

    @JsonProperty("NomeMarca")
    private String nomeMarca;
}
