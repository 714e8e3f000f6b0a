/*
 * Binds one sector entry, keyed by IdentificadorSetor, inside a company's Setores array;
 * origemCadastro has no JSON rename.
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
public class BimerProdutoEmpresarSetorDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("IdentificadorSetor")
    private String id;

}
