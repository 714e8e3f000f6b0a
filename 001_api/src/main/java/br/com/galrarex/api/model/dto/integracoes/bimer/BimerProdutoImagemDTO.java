/*
 * Binds a product image entry: IdentificadorProduto is stored as idProduto, and Imagem is read as
 * a nested BimerImagemDTO object.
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
public class BimerProdutoImagemDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("IdentificadorProduto")
    private String idProduto;

    @JsonProperty("Imagem")
    private BimerImagemDTO imagem;
}
