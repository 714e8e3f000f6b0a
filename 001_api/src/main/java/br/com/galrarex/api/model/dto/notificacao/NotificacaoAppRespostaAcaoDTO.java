/*
 * Result of a notification action (mark as read or unread, delete, one or many): whether it
 * succeeded, how many notifications it touched and a message for the user.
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
public class NotificacaoAppRespostaAcaoDTO {
    private boolean sucesso;
    private int totalAfetado;
    private String mensagem;
}
