/*
 * Carries login credentials and product context, built with Lombok's builder or constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NucleoLoginRequestDTO {
    private String email;
    private String password;
    /**
     * A boxed Boolean, so it can be left null when unset.
     */
    private Boolean isInstalacao;
    private String tagProduto;
}
