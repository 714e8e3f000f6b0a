/*
 * Response that carries only a session token string, with Lombok accessors, a builder and
 * constructors; the token may be null.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SelecionarLicencaSaidaDTO {
    private String tokenSessao;
}
