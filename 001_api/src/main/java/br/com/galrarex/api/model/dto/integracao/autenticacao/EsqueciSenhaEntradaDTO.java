/*
 * Request body of the forgot-password route: the e-mail of the account whose password is to be
 * reset. A null or blank value fails validation; the e-mail's form is not checked here, and the
 * service trims and lower-cases it.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EsqueciSenhaEntradaDTO {

    @NotBlank(message = "Email \u00e9 obrigat\u00f3rio")
    private String email;
}
