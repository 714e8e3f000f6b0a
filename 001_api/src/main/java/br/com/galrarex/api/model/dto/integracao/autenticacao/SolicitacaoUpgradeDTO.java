/*
 * State of a plan upgrade request as the central server returns it when the request is made,
 * queried or cancelled. Unknown JSON properties are ignored.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class SolicitacaoUpgradeDTO {

    /** Situação da solicitação de upgrade. */
    private String status;
}
