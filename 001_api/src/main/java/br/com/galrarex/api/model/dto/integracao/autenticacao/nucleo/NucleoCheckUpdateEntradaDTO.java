/*
 * Bundles an access token, the current version and the operating system as plain strings, built
 * through the Lombok builder or constructors.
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
public class NucleoCheckUpdateEntradaDTO {

    private String tokenAcesso;
    private String versaoAtual;
    private String sistemaOperacional;
}
