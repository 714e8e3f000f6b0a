/*
 * Serializable data carrier for a configuration entry's id, description, value and registration
 * origin, with Lombok accessors and equality.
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
public class ConfiguracaoDTO implements Serializable {

    private static final long serialVersionUID = 157473567151733732L;
    private String id;
    private String descricao;
    private String valor;
    private OrigemCadastro origemCadastro;

    /**
     * This two-argument form leaves id and origemCadastro null.
     */
    public ConfiguracaoDTO(String descricao, String valor) {
        this.descricao = descricao;
        this.valor = valor;
    }
}
