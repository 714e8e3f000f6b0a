/*
 * Unchecked exception that keeps a readable descricao next to the standard message. When wrapping
 * another StockaRuntimeException, it keeps the inner descricao so the text survives nested
 * wrapping.
 */
package br.com.galrarex.api.exception;

import lombok.Getter;

@Getter
public class StockaRuntimeException extends RuntimeException {

    private String descricao;

    public StockaRuntimeException(String msg) {
        super(msg);
        this.descricao = msg;
    }

    /**
     * For a nested StockaRuntimeException, getMessage() would be cause.toString() and carry the
     * class name, so the inner descricao is copied instead. causa must be non-null.
     */
    public StockaRuntimeException(Throwable causa) {
        super(causa);
        this.descricao = causa.getMessage();
        if(causa instanceof StockaRuntimeException) {
            this.descricao = ((StockaRuntimeException) causa).getDescricao();
        }
    }

    public StockaRuntimeException(String msg, Throwable causa) {
        super(msg, causa);
        this.descricao = msg;
    }

}
