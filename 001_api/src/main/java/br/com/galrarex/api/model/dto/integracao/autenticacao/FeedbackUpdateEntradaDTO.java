/*
 * Feedback update input pairing clienteId and versao with String status and mensagemErro; no field
 * has validation annotations, and the no-args constructor leaves every field null.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @Builder @NoArgsConstructor @AllArgsConstructor
public class FeedbackUpdateEntradaDTO {
    private UUID clienteId;
    private String versao;
    private String status;
    private String mensagemErro;
}
