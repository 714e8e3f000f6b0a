/*
 * Groups several validation messages in a msgs list alongside an EValidacao or a plain message.
 * The list is kept apart from the base class's mensagens, which getMensagens returns empty.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

import java.util.List;

import lombok.Getter;

@Getter
public class ValidacoesException extends ExceptionAbstract {

    /**
     * Null unless a list constructor was used; Lombok's getMsgs returns the same list reference
     * that was passed in.
     */
    private List<String> msgs;

    public ValidacoesException(String msg) {
        super(msg);
    }

    public ValidacoesException(EValidacao validacao, Throwable causa) {
        super(validacao, causa);
    }

    public ValidacoesException(List<String> msgs, EValidacao validacao, Throwable causa) {
        super(validacao, causa);
        this.msgs = msgs;
    }

    public ValidacoesException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    /**
     * With only a plain message, getCodigo returns null and the details are reachable only through
     * getMsgs.
     */
    public ValidacoesException(List<String> msgs, String msg) {
        super(msg);
        this.msgs = msgs;
    }

    public ValidacoesException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public ValidacoesException(List<String> msgs, EValidacao validacao) {
        super(validacao);
        this.msgs = msgs;
    }

}
