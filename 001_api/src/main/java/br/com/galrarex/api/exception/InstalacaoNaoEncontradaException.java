/*
 * Always reports the INSTALACAO_NAO_ENCONTRADA code. The enum's own description is used unless a
 * custom message is given.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class InstalacaoNaoEncontradaException extends ExceptionAbstract {

    public InstalacaoNaoEncontradaException() {
        super(EValidacao.INSTALACAO_NAO_ENCONTRADA);
    }

    /**
     * Goes through the raw code path, so getMensagem returns this text while getCodigo still gives
     * the enum's code.
     */
    public InstalacaoNaoEncontradaException(String mensagem) {
        super(EValidacao.INSTALACAO_NAO_ENCONTRADA.getCodigo(), mensagem);
    }

}
