/*
 * Holds the reply to a password-reset request as a message and a success flag.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO de resposta do esqueci-senha do Núcleo.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NucleoEsqueciSenhaResponseDTO {
    private String mensagem;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean sucesso;
}
