/*
 * Request body that sets a device's status (for example ATIVO or BLOQUEADO); it is checked by
 * Bean Validation and forwarded to the central server.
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
public class AlterarStatusDispositivoDTO {

    @NotBlank(message = "O novo status do dispositivo \u00e9 obrigat\u00f3rio")
    private String status;
}
