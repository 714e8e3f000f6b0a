/*
 * Base for the application's runtime exceptions: it carries either an EValidacao with description
 * parameters or a raw code and message. Callers read getCodigo and getMensagem rather than the
 * fields. Those getters give the EValidacao precedence whenever it is set, and they format its
 * description with the stored params each time they are called. An extra list of messages is
 * created lazily so subclasses can append to it after construction.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

/**
 * Lombok skips the accessors written by hand below, so it generates only getValidacao and
 * getParams.
 */
@Getter
public abstract class ExceptionAbstract extends RuntimeException {

    private EValidacao validacao;

    private String[] params;

    private Integer codigo;

    private String mensagem;

    private List<String> mensagens;

    /**
     * When validacao is set, the codigo field is ignored. For example, an instance built from an
     * EValidacao reports the enum's code even if codigo holds another value.
     */
    public Integer getCodigo() {
        if(Objects.isNull(this.validacao)){
            return this.codigo;
        }
        return this.validacao.getCodigo();
    }

    /**
     * The description is rebuilt on each call from validacao and params, so the result matches the
     * text passed to super at construction.
     */
    public String getMensagem() {
        if(Objects.isNull(this.validacao)){
            return this.mensagem;
        }
        return this.validacao.getDescricao(this.params);
    }

    /**
     * Created on first access so the result is never null; subclasses such as IntegracaoException
     * call addAll on it right after super.
     */
    public List<String> getMensagens() {
        if(Objects.isNull(this.mensagens)) {
            this.mensagens = new ArrayList<>();
        }

        return this.mensagens;
    }

    public ExceptionAbstract(Integer codigo, String mensagem) {
        super(mensagem);
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    public ExceptionAbstract(EValidacao validacao) {
        super(validacao.getDescricao());
        this.validacao = validacao;
    }

    public ExceptionAbstract(EValidacao validacao, String... params) {
        super(validacao.getDescricao(params));
        this.validacao = validacao;
        this.params = params;
    }

    public ExceptionAbstract(EValidacao validacao, Throwable cause, String... params) {
        super(validacao.getDescricao(params), cause);
        this.validacao = validacao;
        this.params = params;
    }

    public ExceptionAbstract(EValidacao validacao, Throwable cause) {
        super(validacao.getDescricao(), cause);
        this.validacao = validacao;
    }

    /**
     * Only the RuntimeException message is set; validacao, codigo and mensagem stay null, so
     * getCodigo and getMensagem return null.
     */
    public ExceptionAbstract(String validacao) {
        super(validacao);
    }

    /**
     * No message is passed to RuntimeException, so getMessage() is null here; the text is
     * available through getMensagem.
     */
    public ExceptionAbstract(EValidacao validacao, List<String> mensagens) {
        this.validacao = validacao;
        this.mensagens = mensagens;
    }
}
