/*
 * Notification counters of one user: all notifications visible to them and the unread ones.
 */
package br.com.galrarex.api.model.dto.notificacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NotificacaoAppResumoDTO {
    private long totalGeral;
    private long totalNaoLidas;
}
