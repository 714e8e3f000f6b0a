/*
 * Single-field request body whose version string is checked by Bean Validation when validation is
 * triggered.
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
public class VerificarAtualizacaoConsoleEntradaDTO {
    /**
     * Rejects null, empty and whitespace-only values.
     */
    @NotBlank(message = "A versão atual do Console é obrigatória")
    private String versaoAtual;
}
