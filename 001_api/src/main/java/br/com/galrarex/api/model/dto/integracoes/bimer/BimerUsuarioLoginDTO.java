/*
 * Carries login credentials as a JSON body with username and password keys. Both fields must be
 * non-blank when Bean Validation runs on it.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerUsuarioLoginDTO {

    private OrigemCadastro origemCadastro;

    @NotBlank
    @JsonProperty("username")
    private String username;

    @NotBlank
    @JsonProperty("password")
    private String password;

    public BimerUsuarioLoginDTO(String username, String password) {
        this.username = username;
        this.password = password;
    }

}
