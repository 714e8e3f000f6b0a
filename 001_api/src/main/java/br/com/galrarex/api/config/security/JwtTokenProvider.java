/*
 * Issues and verifies HMAC-SHA256-signed access tokens using the secret from the
 * security.jwt.secret property. A token carries the user's name as subject, the id and tipo=ACCESS
 * claims, and an optional deviceId claim. JwtAuthenticationFilter reads these claims once
 * validarToken succeeds.
 */
package br.com.galrarex.api.config.security;

import br.com.galrarex.api.model.entity.stocka.Usuario;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.auth0.jwt.interfaces.JWTVerifier;

import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JwtTokenProvider {

    @Value("${security.jwt.secret}")
    private String secret;

    /**
     * One hour in milliseconds. getExpiracaoAccessTokenEmSegundos returns the same span in seconds
     * as a separate literal, so the two must be changed together.
     */
    private static final long ACCESS_TOKEN_EXPIRATION = 3600000L; // 1 hora

    public String gerarAccessToken(Usuario usuario) {
        return gerarAccessToken(usuario, null);
    }

    public String gerarAccessToken(Usuario usuario, String deviceId) {
        Algorithm algorithm = Algorithm.HMAC256(secret);
        JWTCreator.Builder builder = JWT.create()
                .withSubject(usuario.getNome())
                .withClaim("id", usuario.getId())
                .withClaim("tipo", "ACCESS")
                .withIssuedAt(new Date())
                .withExpiresAt(new Date(System.currentTimeMillis() + ACCESS_TOKEN_EXPIRATION));
        // A null or blank deviceId leaves the claim out, and the filter then falls back to the
        // device headers.
        if (deviceId != null && !deviceId.isBlank()) {
            builder.withClaim("deviceId", deviceId);
        }
        return builder.sign(algorithm);
    }

    public DecodedJWT validarToken(String token) {
        Algorithm algorithm = Algorithm.HMAC256(secret);
        JWTVerifier verifier = JWT.require(algorithm).build();
        // Throws JWTVerificationException when the signature does not match this secret or the
        // token has expired.
        return verifier.verify(token);
    }

    public long getExpiracaoAccessTokenEmSegundos() {
        return 3600L; // 1 hora
    }
}
