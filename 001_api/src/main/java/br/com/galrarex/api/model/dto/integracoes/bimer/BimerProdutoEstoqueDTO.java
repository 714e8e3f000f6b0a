/*
 * Holds one product's stock position in a sector as exchanged with Bimer: Jackson maps the
 * service's PascalCase JSON keys onto camelCase fields, and Lombok generates the accessors,
 * constructors and builder. Dates stay as raw strings, while quantities and cost use BigDecimal.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-args constructor lets Jackson create the object and then fill it through setters, and the
 * all-args constructor is what the builder calls.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BimerProdutoEstoqueDTO {
    private OrigemCadastro origemCadastro;
    @JsonProperty("IdentificadorProduto")
    private String idProduto;

    @JsonProperty("IdentificadorSetor")
    private String idSetor;

    /**
     * No date parsing or format check happens here.
     */
    @JsonProperty("DataReferencia")
    private String dataReferencia;

    @JsonProperty("DataReferenciaQuantidadeEstoqueFutura")
    private String dataReferenciaQuantidadeEstoqueFutura;

    @JsonProperty("DataUltimoInventario")
    private String dataUltimoInventario;

    /**
     * A key missing from the JSON leaves the field null, not zero.
     */
    @JsonProperty("QuantidadeComprada")
    private BigDecimal quantidadeComprada;

    @JsonProperty("QuantidadeDisponivel")
    private BigDecimal quantidadeDisponivel;

    @JsonProperty("QuantidadePrevista")
    private BigDecimal quantidadePrevista;

    @JsonProperty("QuantidadeEstoqueAtual")
    private BigDecimal quantidadeEstoqueAtual;

    @JsonProperty("QuantidadeEstoqueFutura")
    private BigDecimal quantidadeEstoqueFutura;

    @JsonProperty("QuantidadePendente")
    private BigDecimal quantidadePendente;

    @JsonProperty("QuantidadeProcessamento")
    private BigDecimal quantidadeProcessamento;

    @JsonProperty("QuantidadeProcessamentoEntrada")
    private BigDecimal quantidadeProcessamentoEntrada;

    @JsonProperty("QuantidadeRequisitada")
    private BigDecimal quantidadeRequisitada;

    @JsonProperty("QuantidadeReservada")
    private BigDecimal quantidadeReservada;

    /**
     * The Boolean wrapper lets a missing flag stay null instead of defaulting to false.
     */
    @JsonProperty("QuantidadeProcessamentoAdicionadaQuantidadePrevista")
    private Boolean quantidadeProcessamentoAdicionadaQuantidadePrevista;

    @JsonProperty("QuantidadeProcessamentoAdicionadaQuantidadeDisponivel")
    private Boolean quantidadeProcessamentoAdicionadaQuantidadeDisponivel;

    @JsonProperty("ValorUltimoCustoMedio")
    private BigDecimal valorUltimoCustoMedio;


}
