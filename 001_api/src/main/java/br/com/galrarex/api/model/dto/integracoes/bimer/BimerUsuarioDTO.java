/*
 * Holds one user record as exchanged in JSON with Bimer. Jackson maps the capitalized keys onto
 * shorter field names, and Lombok adds a builder alongside both constructors.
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
public class BimerUsuarioDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("Identificador")
    private String id;

    /**
     * The JSON keys keep the full Identificador prefix while the fields shorten it, so renaming a
     * field leaves its key unchanged.
     */
    @JsonProperty("IdentificadorFuncionario")
    private String idFuncionario;

    @JsonProperty("IdentificadorRepresentantePrincipal")
    private String idRepresentantePrincipal;

    @JsonProperty("Nome")
    private String nome;

    @JsonProperty("NomeLogin")
    private String login;
}
