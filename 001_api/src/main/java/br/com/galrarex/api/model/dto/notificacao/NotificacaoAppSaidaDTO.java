/*
 * One app notification as listed to a user: the notification's own content and addressing, plus
 * whether this user has read it. Lombok generates the accessors, builder and both constructors.
 */
package br.com.galrarex.api.model.dto.notificacao;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NotificacaoAppSaidaDTO {
    private UUID id;
    private String titulo;
    private String mensagem;
    private String tipoNotificacao;
    private String tipoDestinatario;
    private UUID idUsuarioDestino;
    private UUID idEmpresa;

    /**
     * Per-user state: false when the user has no interaction row for this notification.
     */
    private Boolean lida;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime criadoEm;

    private String dadosAdicionais;
}
