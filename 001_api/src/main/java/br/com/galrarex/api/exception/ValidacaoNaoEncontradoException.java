/*
 * Not-found failure. A plain message is paired with the RECURSO_NAO_ENCONTRADO code, and other
 * entries come from the given EValidacao with its parameters.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class ValidacaoNaoEncontradoException extends ExceptionAbstract {

    public ValidacaoNaoEncontradoException(String mensagem) {
        super(EValidacao.RECURSO_NAO_ENCONTRADO.getCodigo(), mensagem);
    }

    public ValidacaoNaoEncontradoException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

}
