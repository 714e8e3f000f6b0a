/*
 * Offers all the ExceptionAbstract construction forms without extra state. The code and message
 * come from the EValidacao when one is given, otherwise from the raw arguments.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class UnauthorizedException extends ExceptionAbstract {

    public UnauthorizedException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public UnauthorizedException(EValidacao validacao) {
        super(validacao);
    }

    public UnauthorizedException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public UnauthorizedException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    public UnauthorizedException(String validacao) {
        super(validacao);
    }

}
