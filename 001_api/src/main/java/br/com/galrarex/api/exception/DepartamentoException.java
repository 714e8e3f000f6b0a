/*
 * Builds the exception only from an EValidacao and its description parameters, so code and message
 * always come from the enum.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class DepartamentoException extends ExceptionAbstract {

    public DepartamentoException(EValidacao validacao, String... params) {
        super(validacao, params);
    }
}
