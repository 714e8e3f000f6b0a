/*
 * Request body for registering or validating an app device. It comes from the app and is sent on
 * to the central server, after the service fills the licence key, access token and installation id
 * that the app left out. Only the device id is required when Bean Validation runs.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import jakarta.validation.constraints.NotBlank;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RegistrarDispositivoEntradaDTO {

    @NotBlank(message = "Identificador do dispositivo \u00e9 obrigat\u00f3rio")
    private String deviceId;

    /**
     * This and the fields below carry no constraint; the service fills the last three from the
     * local configuration when they are missing.
     */
    private String apelido;

    private String tipo;

    private String chaveLicenca;

    private String tokenAcesso;

    private UUID idInstalacao;
}
