/*
 * Gives callers the full set of ways to build an ExceptionAbstract: from an EValidacao with
 * optional parameters or cause, or from a raw code and message. Code and message resolution is
 * inherited unchanged.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class ConcorrenteException extends ExceptionAbstract {

    public ConcorrenteException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public ConcorrenteException(EValidacao validacao) {
        super(validacao);
    }

    public ConcorrenteException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public ConcorrenteException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    /**
     * Sets only the RuntimeException message, so getCodigo and getMensagem both return null for
     * this instance.
     */
    public ConcorrenteException(String validacao) {
        super(validacao);
    }

}
