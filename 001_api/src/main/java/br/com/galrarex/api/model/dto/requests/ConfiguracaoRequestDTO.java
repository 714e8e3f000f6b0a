/*
 * Carries one configuration value together with the origemCadastro of the request.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotBlank;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ConfiguracaoRequestDTO implements Serializable {

    private static final long serialVersionUID = 157473567151733732L;

    @Getter
    private OrigemCadastro origemCadastro;

    @Getter
	@NotBlank
	private String valor;

}
