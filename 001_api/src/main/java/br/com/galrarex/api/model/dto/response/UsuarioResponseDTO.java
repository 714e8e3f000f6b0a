/*
 * Carries a user's id, login, company id and registration origin as a serializable response
 * object, with Lombok generating accessors, equality and both constructors.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UsuarioResponseDTO implements Serializable {
    private static final long serialVersionUID = -4616122132440338396L;
    
    /**
     * Typed as Object, so the id may hold any value type; equality compares it with the id's own
     * equals.
     */
    private Object id;
    private String login;
    private UUID idEmpresa;
    private OrigemCadastro origemCadastro;

}
