/*
 * A licence as the Núcleo details it inside login replies: its id, the product tag it belongs to,
 * its status (ATIVO, CANCELADO, SUSPENSO) and its expiry date. Unknown JSON properties are ignored.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDate;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Licença com seus detalhes.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class LicencaDetalhadaDTO {
    private UUID id;
    private String tagProduto;
    private String status;

    /** Null when the licence does not expire. */
    private LocalDate dataExpiracao;
}
