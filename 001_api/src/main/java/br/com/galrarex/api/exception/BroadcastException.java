/*
 * Reports a failure tied to an EValidacao together with its underlying cause; the code and message
 * are resolved by ExceptionAbstract.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class BroadcastException extends ExceptionAbstract{

    private static final long serialVersionUID = -6926107665903723145L;

    public BroadcastException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }
}
