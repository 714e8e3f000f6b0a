/*
 * Serializable data carrier for a code's type, description and registration origin, with Lombok
 * accessors, equality and no-argument and all-argument constructors.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CodigoDTO implements Serializable {
    private OrigemCadastro origemCadastro;
    private static final long serialVersionUID = 157473567151733732L;
    private String tipo;
    private String descricao;
}
