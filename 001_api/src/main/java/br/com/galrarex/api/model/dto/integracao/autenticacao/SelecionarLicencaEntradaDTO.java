/*
 * Request that names an email and a licence UUID; Bean Validation rejects a blank email or a null
 * licence only where a caller triggers validation, and Lombok supplies accessors and a builder.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SelecionarLicencaEntradaDTO {
    @NotBlank(message = "Email é obrigatório")
    private String email;

    @NotNull(message = "ID da licença é obrigatório")
    private UUID licencaId;

    /**
     * sessaoId and tagProduto have no constraints and may be null.
     */
    private UUID sessaoId;

    private String tagProduto;
}
