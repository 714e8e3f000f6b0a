/*
 * Exposes all the standard ExceptionAbstract constructors unchanged. An EValidacao, when present,
 * supplies the code and message; otherwise the raw code and message are used.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class ListaPresentesException extends ExceptionAbstract {

    public ListaPresentesException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public ListaPresentesException(EValidacao validacao) {
        super(validacao);
    }

    public ListaPresentesException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public ListaPresentesException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    /**
     * No code is stored, so getCodigo returns null.
     */
    public ListaPresentesException(String validacao) {
        super(validacao);
    }

}
