/*
 * Signals an unavailable resource and can also carry a list of messages. That list lives in its
 * own msgs field, so the base class's getMensagens list stays empty for every constructor here.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

import java.util.List;

import lombok.Getter;

@Getter
public class RecursoIndisponivelException extends ExceptionAbstract {

    /**
     * Assigned by reference, and null unless one of the list constructors was used; getMsgs
     * returns it as is.
     */
    private List<String> msgs;

    public RecursoIndisponivelException(String msg) {
        super(msg);
    }

    public RecursoIndisponivelException(EValidacao validacao, Throwable causa) {
        super(validacao, causa);
    }

    /**
     * The detail list goes to msgs, not to the base mensagens, unlike IntegracaoException.
     */
    public RecursoIndisponivelException(List<String> msgs, EValidacao validacao, Throwable causa) {
        super(validacao, causa);
        this.msgs = msgs;
    }

    public RecursoIndisponivelException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    /**
     * With only a plain message, getCodigo returns null while getMsgs holds the supplied list.
     */
    public RecursoIndisponivelException(List<String> msgs, String msg) {
        super(msg);
        this.msgs = msgs;
    }

    public RecursoIndisponivelException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public RecursoIndisponivelException(List<String> msgs, EValidacao validacao) {
        super(validacao);
        this.msgs = msgs;
    }
}
