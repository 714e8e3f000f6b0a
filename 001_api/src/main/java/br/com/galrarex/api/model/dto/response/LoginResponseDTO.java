/*
 * Immutable login result that carries the access token, its expiresIn value and the logged-in
 * user's details.
 */
package br.com.galrarex.api.model.dto.response;

public record LoginResponseDTO(
        String accessToken,
        long expiresIn,
        UsuarioResponseDTO usuario
) {}
