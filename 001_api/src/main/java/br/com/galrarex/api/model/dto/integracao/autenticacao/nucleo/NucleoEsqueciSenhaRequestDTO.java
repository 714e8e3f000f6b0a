/*
 * Carries a password-reset request as a Lombok bean with getters, setters, a builder and both
 * constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO para solicitação de redefinição de senha no Núcleo.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NucleoEsqueciSenhaRequestDTO {
    private String email;
    private String linkRedefinicao;
    private String templateHtml;
}
