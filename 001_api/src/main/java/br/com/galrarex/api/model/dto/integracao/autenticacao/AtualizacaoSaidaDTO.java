/*
 * Carries an update-check result: whether an update exists, its version, notes, download URL,
 * SHA-256 digest, size and mode. Lombok generates the accessors, builder and constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonAlias;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AtualizacaoSaidaDTO {

    /**
     * Jackson reads either JSON key into this field when deserializing, and a missing key leaves
     * it false.
     */
    @JsonAlias({ "atualizacaoDisponivel", "possuiAtualizacao" })
    private boolean possuiAtualizacao;
    private String versao;
    private String titulo;
    private String notasVersao;
    private String urlDownload;
    private String sha256;
    private Long tamanhoBytes;
    private String tamanhoFormatado;
    private boolean obrigatoria;
    /**
     * Either modo or modoExecucao fills this field.
     */
    @JsonAlias({ "modo", "modoExecucao" })
    private String modoExecucao;
}
