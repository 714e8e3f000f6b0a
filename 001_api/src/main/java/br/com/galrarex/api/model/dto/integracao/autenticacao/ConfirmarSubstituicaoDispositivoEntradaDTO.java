/*
 * Request body for confirming a device replacement: the replacement token and the new device id
 * must be non-blank when Bean Validation runs, and the remaining device details are optional.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ConfirmarSubstituicaoDispositivoEntradaDTO {

    @NotBlank(message = "Token de substitui\u00e7\u00e3o \u00e9 obrigat\u00f3rio")
    private String tokenSubstituicao;

    @NotBlank(message = "Identificador do novo dispositivo \u00e9 obrigat\u00f3rio")
    private String deviceId;

    /**
     * This and the fields below carry no constraint, so null or blank values pass validation.
     */
    private String apelido;

    private String tipo;

    private String modelo;

    private String sistemaOperacional;

    private String versaoApp;
}
