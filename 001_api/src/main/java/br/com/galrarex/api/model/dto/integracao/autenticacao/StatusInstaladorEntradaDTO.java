/*
 * Holds an installer status report: status text, a nullable numeric exit code and a message, none
 * validated.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StatusInstaladorEntradaDTO {

    private String status;

    private Integer codigoSaida;

    private String mensagem;
}
