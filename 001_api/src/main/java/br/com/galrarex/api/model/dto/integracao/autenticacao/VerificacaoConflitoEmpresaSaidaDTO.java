/*
 * Lombok data holder pairing a conflict flag with two EmpresaResumoDTO summaries and a suggested
 * code.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO de saída para verificação de conflito de empresa.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VerificacaoConflitoEmpresaSaidaDTO {
    /**
     * Boxed, so it stays null if never set.
     */
    private Boolean temConflito;
    private EmpresaResumoDTO empresaAtual;
    private EmpresaResumoDTO empresaNova;
    private String sugestaoNovoCodigo;
}
