/*
 * Carries one image for Bimer, mapping Conteudo, Descricao and TipoImagem; tipoImagem is an
 * Integer, so an absent key stays null rather than zero.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BimerImagemDTO {

    @Setter
    private OrigemCadastro origemCadastro;
    @JsonProperty("Conteudo")
    private String conteudo;
    @JsonProperty("Descricao")
    private String descricao;
    @JsonProperty("TipoImagem")
    private Integer tipoImagem;

}
