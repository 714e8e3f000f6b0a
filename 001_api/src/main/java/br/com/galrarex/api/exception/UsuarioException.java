/*
 * Supports every ExceptionAbstract constructor unchanged. An EValidacao, when present, supplies
 * the code and message; otherwise the raw code and message are reported.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class UsuarioException  extends ExceptionAbstract{

    public UsuarioException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public UsuarioException(EValidacao validacao) {
        super(validacao);
    }

    public UsuarioException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public UsuarioException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    public UsuarioException(String validacao) {
        super(validacao);
    }

}
