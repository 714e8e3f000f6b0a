/*
 * Output shape for a device listed under a license: the device fields alone, without license or
 * user references, built through Lombok's generated builder or constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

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
public class DispositivoLicencaSaidaDTO {
    private UUID id;
    private String deviceId;
    private String apelido;
    private String tipo;
    private String status;
    private String tag;

    /**
     * Jackson writes these timestamps day-first with 24-hour time and seconds, and reading one
     * back expects that same layout.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime registradoEm;

    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime ultimoAcesso;

    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime excluidoEm;
}
