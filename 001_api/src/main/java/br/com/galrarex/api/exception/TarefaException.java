/*
 * Provides the standard ExceptionAbstract constructors. An EValidacao, when present, fixes the
 * code and message; otherwise the raw code and message are used.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class TarefaException extends ExceptionAbstract {

    public TarefaException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public TarefaException(EValidacao validacao) {
        super(validacao);
    }

    public TarefaException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public TarefaException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    public TarefaException(String validacao) {
        super(validacao);
    }

}
