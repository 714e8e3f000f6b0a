/*
 * Built only from an EValidacao and its description parameters, so the code and message always
 * come from the enum.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class UnidadeMedidaException extends ExceptionAbstract {

    public UnidadeMedidaException(EValidacao validacao, String... params) {
        super(validacao, params);
    }
}
