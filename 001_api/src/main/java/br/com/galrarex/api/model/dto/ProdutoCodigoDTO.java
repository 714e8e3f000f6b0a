/*
 * Serializable holder for a product code's id, type, description and OrigemCadastro, with
 * Lombok-generated accessors.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProdutoCodigoDTO implements Serializable {

    private static final long serialVersionUID = 157473567151733732L;

    /**
     * Typed as Object, so any kind of identifier can be stored.
     */
    private Object id;
    private String tipo;
    private String descricao;
    private OrigemCadastro origemCadastro;

    /**
     * Sets only tipo and descricao, leaving id and origemCadastro null; the all-args constructor
     * takes id, tipo, descricao, origemCadastro in that order.
     */
    public ProdutoCodigoDTO(String tipo, String descricao){
        this.tipo = tipo;
        this.descricao = descricao;
    }

}
