package br.com.galrarex.api.model.dto.integracao.autenticacao;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Item do catalogo de recursos adicionais.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RecursoAdicionalItemDTO {

    // Codigo do adicional
    private String tipo;

    // Nome humano para exibicao em UI
    private String label;

    // Preco unitario
    private BigDecimal valorUnitario;

    // Limite base
    private Integer limiteBase;

    // Limite atual
    private Integer limiteAtual;
}
