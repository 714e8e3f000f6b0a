/*
 * Integration exception holding a list of ErroItemInventarioDTO occurrences next to an EValidacao,
 * or next to a raw code and message. It duplicates ImportacaoException's logic, and Lombok adds
 * getters for validacao, params and ocorrencias. The hand-written getters resolve the code and
 * message with the enum taking precedence.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.exception.dto.ErroItemInventarioDTO;
import br.com.galrarex.api.model.enums.EValidacao;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

/**
 * Lombok skips getCodigo, getMensagem and getMensagens because they are written below.
 * getOcorrencias is still generated and can return null where getMensagens cannot.
 */
@Getter
public class OcorrenciasIntegracaoInventarioException extends RuntimeException {

    private EValidacao validacao;

    private String[] params;

    private Integer codigo;

    private String mensagem;

    private List<ErroItemInventarioDTO> ocorrencias;

    public OcorrenciasIntegracaoInventarioException(Integer codigo, String mensagem) {
        super(mensagem);
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    public OcorrenciasIntegracaoInventarioException(EValidacao validacao) {
        super(validacao.getDescricao());
        this.validacao = validacao;
    }

    public OcorrenciasIntegracaoInventarioException(EValidacao validacao, String... params) {
        super(validacao.getDescricao(params));
        this.validacao = validacao;
        this.params = params;
    }

    public OcorrenciasIntegracaoInventarioException(EValidacao validacao, Throwable cause) {
        super(validacao.getDescricao(), cause);
        this.validacao = validacao;
    }

    /**
     * Only the RuntimeException message is set; validacao is null, so getCodigo and getMensagem
     * fall back to the unset codigo and mensagem fields.
     */
    public OcorrenciasIntegracaoInventarioException(String validacao) {
        super(validacao);
    }

    /**
     * Sets no superclass message, so getMessage() is null and callers must read getMensagem and
     * getMensagens.
     */
    public OcorrenciasIntegracaoInventarioException(EValidacao validacao, List<ErroItemInventarioDTO> ocorrencias) {
        this.validacao = validacao;
        this.ocorrencias = ocorrencias;
    }

    /**
     * The enum code takes precedence over codigo whenever validacao is present.
     */
    public Integer getCodigo() {
        if(Objects.isNull(this.validacao)) {
            return this.codigo;
        }
        return this.validacao.getCodigo();
    }

    /**
     * Formats the enum description with params on each call; without validacao it returns the
     * stored mensagem.
     */
    public String getMensagem() {
        if(Objects.isNull(this.validacao)) {
            return this.mensagem;
        }
        return this.validacao.getDescricao(this.params);
    }

    /**
     * An absent list yields Collections.emptyList(), so callers can iterate without a null check.
     */
    public List<ErroItemInventarioDTO> getMensagens() {
        return Objects.isNull(ocorrencias) ? Collections.emptyList() : ocorrencias;
    }
}
