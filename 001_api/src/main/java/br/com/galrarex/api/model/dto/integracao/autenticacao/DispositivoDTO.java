/*
 * Mutable carrier for a device record whose license and user links are flattened to an id plus
 * readable key or name; Lombok generates accessors, equality, builder and both constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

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
public class DispositivoDTO {
    private UUID id;
    private String deviceId;
    private String apelido;
    private String tipo;
    private String status;
    private String tag;
    private UUID licencaId;
    private String licencaChave;
    private UUID usuarioId;
    private String usuarioNome;
    /**
     * These timestamps carry no format annotation, so their JSON form follows the mapper's default
     * settings.
     */
    private LocalDateTime registradoEm;
    private LocalDateTime ultimoAcesso;
    private LocalDateTime excluidoEm;
}
