/*
 * Request body for bulk notification deletion, holding notification ids and a flag.
 */
package br.com.galrarex.api.model.dto.notificacao;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NotificacaoAppExclusaoLoteEntradaDTO {
    private List<UUID> ids;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean todas;
}
