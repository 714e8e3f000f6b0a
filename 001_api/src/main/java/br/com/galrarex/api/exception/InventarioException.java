/*
 * Inventory failure supporting every ExceptionAbstract form, including a cause combined with
 * description parameters and a ready-made list of messages.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

import java.util.List;

public class InventarioException extends ExceptionAbstract {

    private static final long serialVersionUID = -685410916292210161L;

    public InventarioException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public InventarioException(EValidacao validacao) {
        super(validacao);
    }

    public InventarioException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public InventarioException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    /**
     * Keeps params so getMensagem can format the description, while the cause is kept for the
     * stack trace.
     */
    public InventarioException(EValidacao validacao, Throwable cause, String... params) {
        super(validacao, cause, params);
    }

    public InventarioException(String validacao) {
        super(validacao);
    }

    /**
     * The given list becomes the base class's mensagens directly, and RuntimeException's
     * getMessage() is null for this form.
     */
    public InventarioException(EValidacao validacao, List<String> mensagens) {
        super(validacao, mensagens);
    }
}
