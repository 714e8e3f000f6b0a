/*
 * Product record with pricing, stock and codes, plus processing metadata, serializable and built
 * via Lombok; Jackson reads and writes both dates as text in different fixed patterns.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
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
public class ProdutoEntradaDTO implements Serializable {

    /**
     * Fixed at 1 so compatibility under Java serialization depends on this value rather than a
     * computed one.
     */
    @Serial
    private static final long serialVersionUID = 1L;

    // --- Metadados do Sistema ---
    private OrigemCadastro origemCadastro;
    private UUID id;

    // --- Dados Espelhados ---
    private Long idLocal;
    private String descricao;

    // Usando BigDecimal para precisão decimal
    private BigDecimal precoVenda;
    /**
     * Prices and quantities use BigDecimal, whose equals counts scale, so 1.0 and 1.00 make the
     * generated equals differ.
     */
    private BigDecimal precoCusto;
    private BigDecimal estoqueQtd;
    private BigDecimal estoqueMinimo;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    private LocalDate dataValidade;

    private Integer codigoPrincipal;
    private String codigoEan13;
    private String grupo;
    private String unidade;
    private String imagem;

    // --- Metadados de Controle ---
    private String status;
    private String executor;
    private UUID idProcessamento;
    private Integer totalItens;

    /**
     * Day-first with time, unlike dataValidade above, so clients must send each date in its own
     * pattern or parsing fails.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime atualizadoEm;
}
