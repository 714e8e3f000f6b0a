/*
 * Carries a user record read from JSON through Jackson: identity, contact, status and timestamp
 * fields, plus a list of VinculoUsuarioDTO entries. Unknown JSON properties are skipped rather
 * than making deserialization fail.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies accessors, equals/hashCode, a builder and both constructors. The no-argument
 * constructor lets Jackson create the object before it sets the fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NucleoAdminUserDTO {

    private UUID id;
    private String nome;
    private String email;
    private String tipo;
    private Boolean ativo;
    private String tema;
    private UUID clienteId;
    private UUID licencaId;
    private LocalDateTime criadoEm;
    private LocalDateTime atualizadoEm;
    private LocalDateTime ultimoAcesso;
    /**
     * Stays null when the JSON omits it, so callers must check before iterating.
     */
    private List<VinculoUsuarioDTO> vinculos;
}
