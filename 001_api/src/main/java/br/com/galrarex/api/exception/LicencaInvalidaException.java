/*
 * Reports the OPERACAO_NAO_PERMITIDA code with a caller-supplied message instead of the enum's
 * description.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class LicencaInvalidaException extends ExceptionAbstract {

    public LicencaInvalidaException(String mensagem) {
        super(EValidacao.OPERACAO_NAO_PERMITIDA.getCodigo(), mensagem);
    }

}
