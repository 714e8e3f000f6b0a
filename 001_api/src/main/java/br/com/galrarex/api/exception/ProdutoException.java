/*
 * Supports every ExceptionAbstract construction form without adding state. An EValidacao decides
 * the code and message when present; otherwise the raw values are used.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class ProdutoException extends ExceptionAbstract {

    public ProdutoException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public ProdutoException(EValidacao validacao) {
        super(validacao);
    }

    public ProdutoException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public ProdutoException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    public ProdutoException(String validacao) {
        super(validacao);
    }

}
