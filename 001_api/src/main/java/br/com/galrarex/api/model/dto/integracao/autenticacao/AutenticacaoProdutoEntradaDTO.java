/*
 * Request body holding only a license key, which Bean Validation rejects when null, empty or only
 * whitespace.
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
public class AutenticacaoProdutoEntradaDTO {

    @NotBlank
    private String chaveLicenca;
}
