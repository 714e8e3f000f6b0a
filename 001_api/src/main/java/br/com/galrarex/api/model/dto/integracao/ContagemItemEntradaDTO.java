/*
 * Carries one counted stock item as integration input. Bean Validation requires a product ID and a
 * non-negative counted quantity, and Lombok generates accessors, a builder and constructors.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.PositiveOrZero;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-args and all-args constructors both exist alongside the builder, so instances can be
 * filled either by setters or in one call.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ContagemItemEntradaDTO implements Serializable {
    @Serial private static final long serialVersionUID = 1L;
    private OrigemCadastro origemCadastro; // Origem do cadastro
    private Long idLocal;                       // ID local do item
    @NotNull(message = "O produto é obrigatório")
    private String idProduto;                 // ID do produto
    /**
     * Zero passes, but null fails the NotNull check before the sign is considered.
     */
    @NotNull(message = "A quantidade contada é obrigatória")
    @PositiveOrZero(message = "A quantidade contada não pode ser negativa")
    private BigDecimal quantidadeContada;       // Quantidade contada
    /**
     * Unlike the counted quantity, this field has no constraints, so it may be null or negative.
     */
    private BigDecimal quantidadePerdida;       // Quantidade perdida
    private String perdasJson;                  // JSON das perdas detalhadas
    private String observacoes;                 // Observações gerais do item
    private String endereco;                    // Endereço/posição do item
    private Integer ciclo;                      // Ciclo da contagem
    private UUID idContagem;                    // Vínculo com a contagem
}
