/*
 * Input-validation failure. Plain text is tagged with the ENTRADA_DE_DADOS_INVALIDA code, and
 * enum-based forms use that enum's own code.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class ValidacaoException extends ExceptionAbstract {

    /**
     * getMensagem returns this text as is, since no validacao is stored.
     */
    public ValidacaoException(String mensagem) {
        super(EValidacao.ENTRADA_DE_DADOS_INVALIDA.getCodigo(), mensagem);
    }

    public ValidacaoException(EValidacao validacao) {
        super(validacao);
    }

    public ValidacaoException(EValidacao validacao, String... params) {
        super(validacao, params);
    }
}
