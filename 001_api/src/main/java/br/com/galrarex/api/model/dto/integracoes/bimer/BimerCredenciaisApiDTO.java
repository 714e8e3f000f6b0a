/*
 * Credentials of the Bimer API: the token returned by /auth/token and /auth/refresh-token and the
 * username and password it was obtained with. The whole object is stored as JSON in the
 * BimerCredenciaisApi configuration row, and it is also the form body of the refresh call.
 * BimerAuthInterceptor sends the token as the Authorization header value.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BimerCredenciaisApiDTO {

    @JsonProperty("token")
    private String token;

    /**
     * Copied from the login by the services after each token call, so the stored JSON keeps them
     * for a new login when the refresh token has expired.
     */
    @JsonProperty("username")
    private String username;

    @JsonProperty("password")
    private String password;
}
