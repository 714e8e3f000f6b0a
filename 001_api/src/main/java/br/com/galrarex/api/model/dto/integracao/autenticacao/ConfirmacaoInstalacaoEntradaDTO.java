/*
 * Carries the input for confirming an installation; only idInstalacao is checked by Bean
 * Validation, and every other field may be null.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * Lombok generates accessors, equals and hashCode over all fields; the builder relies on the
 * all-args constructor.
 */
@Data
@Builder
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
@AllArgsConstructor
public class ConfirmacaoInstalacaoEntradaDTO {
    // Obrigatórios
    @NotNull UUID idInstalacao;

    // Identificação/credenciais
    List<UUID> idsEmpresas;
    /**
     * No constraint here, so email may be absent.
     */
    String email;
    String tokenSessao;

    // Metadados do device
    String apelidoDispositivo;
    String chaveLicenca;

    // Fluxo de substituição
    UUID idInstalacaoSubstituir;

    // Opcional
    String ipLocal;

    // Resolução de conflito
    String acaoConflito;
    /**
     * Free-form text with no format or length check in this class.
     */
    String novoCodigo;
}
