/*
 * Carries a list of ErroItemInventarioDTO occurrences alongside an EValidacao, or alongside a raw
 * code and message. It mirrors ExceptionAbstract but does not extend it, so it is not caught as
 * one. Only getCodigo, getMensagem and getMensagens are exposed. Each getter gives the EValidacao
 * precedence, and getMensagens returns the occurrence list rather than strings.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.exception.dto.ErroItemInventarioDTO;
import br.com.galrarex.api.model.enums.EValidacao;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ImportacaoException extends RuntimeException {


    private EValidacao validacao;

    private String[] params;

    private Integer codigo;

    private String mensagem;

    private List<ErroItemInventarioDTO> ocorrencias;

    public ImportacaoException(Integer codigo, String mensagem) {
        super(mensagem);
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    public ImportacaoException(EValidacao validacao) {
        super(validacao.getDescricao());
        this.validacao = validacao;
    }

    public ImportacaoException(EValidacao validacao, String... params) {
        super(validacao.getDescricao(params));
        this.validacao = validacao;
        this.params = params;
    }

    public ImportacaoException(EValidacao validacao, Throwable cause) {
        super(validacao.getDescricao(), cause);
        this.validacao = validacao;
    }

    public ImportacaoException(String validacao) {
        super(validacao);
    }

    /**
     * RuntimeException gets no message here; the readable text comes only from getMensagem, which
     * formats validacao without params.
     */
    public ImportacaoException(EValidacao validacao, List<ErroItemInventarioDTO> ocorrencias) {
        this.validacao = validacao;
        this.ocorrencias = ocorrencias;
    }

    /**
     * params are kept so that getMensagem can format the validacao description with them, even
     * though the superclass message stays null.
     */
    public ImportacaoException(EValidacao validacao, List<ErroItemInventarioDTO> ocorrencias, String... params) {
        this.validacao = validacao;
        this.ocorrencias = ocorrencias;
        this.params = params;
    }

    /**
     * The enum's code wins whenever validacao is non-null; codigo is returned only for the raw
     * code-and-message constructor.
     */
    public Integer getCodigo() {
        if(Objects.isNull(this.validacao)){
            return this.codigo;
        }
        return this.validacao.getCodigo();
    }

    /**
     * The text is rebuilt from validacao and params on each call; instances built from a plain
     * string return null here.
     */
    public String getMensagem() {
        if(Objects.isNull(this.validacao)){
            return this.mensagem;
        }
        return this.validacao.getDescricao(this.params);
    }

    /**
     * Never returns null: a missing list becomes an immutable empty list, while a supplied list is
     * returned as is.
     */
    public List<ErroItemInventarioDTO> getMensagens() {
        return Objects.isNull(ocorrencias) ? Collections.emptyList() : ocorrencias;
    }
}
