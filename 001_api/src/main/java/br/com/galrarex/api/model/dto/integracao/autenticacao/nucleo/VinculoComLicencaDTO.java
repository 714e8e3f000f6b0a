/*
 * Models one link between an id and a detailed license, with a role, an active flag and a creation
 * time.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Deserialization skips unknown JSON properties instead of failing.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class VinculoComLicencaDTO {
    private UUID id;
    private LicencaDetalhadaDTO licenca;
    private String role;
    private Boolean ativo;
    private LocalDateTime criadoEm;
}
