/*
 * Binds a Bimer product group record shaped like the family DTO: Identificador, Codigo and Nome
 * map to id, codigo and descricao.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BimerProdutoGrupoDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("Identificador")
    private String id;

    @JsonProperty("Codigo")
    private String codigo;

    /**
     * The JSON Nome value lands in descricao.
     */
    @JsonProperty("Nome")
    private String descricao;
}
