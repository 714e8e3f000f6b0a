/*
 * Integration failure that can collect several detail messages next to its main EValidacao or
 * text. Extra messages are appended to the base class's lazily created list after the superclass
 * constructor has run.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

import java.util.List;

public class IntegracaoException extends ExceptionAbstract {

    public IntegracaoException(String msg) {
        super(msg);
    }

    public IntegracaoException(EValidacao validacao, Throwable causa) {
        super(validacao, causa);
    }

    /**
     * getMensagens creates the list on first call, so addAll works here; a null msgs would throw
     * NullPointerException.
     */
    public IntegracaoException(List<String> msgs, EValidacao validacao, Throwable causa) {
        super(validacao, causa);
        this.getMensagens().addAll(msgs);
    }

    public IntegracaoException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    /**
     * Only the plain message is set, so getCodigo returns null while getMensagens returns the
     * supplied details.
     */
    public IntegracaoException(List<String> msgs, String msg) {
        super(msg);
        this.getMensagens().addAll(msgs);
    }

    public IntegracaoException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public IntegracaoException(List<String> msgs, EValidacao validacao) {
        super(validacao);
        this.getMensagens().addAll(msgs);
    }
}
