/*
 * Token object of the Núcleo's login and licence-selection replies; only the access token is read.
 * Unknown JSON properties, such as a refresh token or expiry, are ignored.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Tokens do usuário gerados pelo Núcleo.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NucleoTokenDTO {
    private String accessToken;
}
