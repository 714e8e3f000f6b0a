package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

// Progresso do download e da instalacao de uma atualizacao
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProgressoAtualizacaoSaidaDTO {

    // Estado atual do ciclo de vida do download
    private String status;

    // Percentual concluido
    private int percentual;

    // Quantidade de bytes ja baixados
    private long bytesBaixados;

    // Tamanho total em bytes
    private long totalBytes;

    // Tamanho em formato legivel
    private String tamanhoFormatado;

    // Mensagem para exibicao
    private String mensagem;

    // Versao em download
    private String versao;

    // Codigo de saida do instalador quando aplicavel
    private Integer codigoSaida;

    // Caminho local do arquivo do instalador em disco
    private String caminhoInstalador;
}
