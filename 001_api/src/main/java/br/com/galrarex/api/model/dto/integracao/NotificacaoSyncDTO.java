/*
 * Flat notification record holding ids, text, type codes and a creation time, built through
 * Lombok; unlike the event DTO it is not Serializable.
 */
package br.com.galrarex.api.model.dto.integracao;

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
public class NotificacaoSyncDTO {
    private UUID id;
    private String titulo;
    private String mensagem;
    /**
     * Free-form Strings, so no enum limits their values.
     */
    private String tipoNotificacao;
    private String tipoDestinatario;

    private UUID idUsuarioDestino;
    private UUID idEmpresa;

    /**
     * Opaque String, not parsed here.
     */
    private String dadosAdicionais;

    private LocalDateTime criadoEm;
}
