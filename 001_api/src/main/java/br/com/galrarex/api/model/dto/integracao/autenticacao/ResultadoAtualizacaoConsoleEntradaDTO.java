/*
 * Request body in which the Console reports how its own update ended: the status, the version it
 * tried to install, the version it had before and any error message.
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
public class ResultadoAtualizacaoConsoleEntradaDTO {

    @NotBlank(message = "O status da atualiza\u00e7\u00e3o do Console \u00e9 obrigat\u00f3rio")
    private String status;

    /** Versão instalada (ou tentada). */
    private String versao;

    private String versaoAnterior;

    private String mensagemErro;
}
