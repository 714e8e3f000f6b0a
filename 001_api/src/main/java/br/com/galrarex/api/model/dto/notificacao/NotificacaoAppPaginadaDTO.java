/*
 * One page of app notifications, with page counters and totals, as a Lombok bean with builder.
 */
package br.com.galrarex.api.model.dto.notificacao;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NotificacaoAppPaginadaDTO {
    private List<NotificacaoAppSaidaDTO> itens;
    private int paginaAtual;
    private int totalPaginas;
    private long totalElementos;
    /**
     * A long, like totalElementos, while the page fields are primitive ints that default to zero.
     */
    private long totalNaoLidas;
}
