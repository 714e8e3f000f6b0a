/*
 * Holds the dashboard payload for item expiry: the registration origin, a summary of near-expiry
 * and expired item counts, per-department entries and an estimated loss, with null fields left out
 * of the JSON.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ControleValidadeDashboardDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 1L;

    private ResumoDTO resumo;

    private List<DepartamentoDashboardDTO> departamentos;

    private BigDecimal perdaEstimada;

    /**
     * Nested counts of items near expiry and items already expired, each of which may be null.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResumoDTO implements Serializable {

        @Serial
        private static final long serialVersionUID = 1L;

        private Integer itensProximosVencimento;

        private Integer itensVencidos;

    }

}
