/*
 * Maps each row of the wshop.estoque table to one object, keyed jointly by company code, reference
 * timestamp and product detail id, and holding about thirty stock quantity and value columns.
 * Lombok generates the accessors, builder and constructors, so the class carries no logic of its
 * own.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopEstoquePK;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@IdClass(WshopEstoquePK.class)
@Table(schema = "wshop", name = "estoque")
public class WshopEstoque {

    @Id
    @Column(name = "cdempresa")
    private String codigoEmpresa;

    @Id
    @Column(name = "dtreferencia")
    private LocalDateTime dataHoraReferencia;

    @Id
    @Column(name = "iddetalhe")
    private String idDetalheProduto;

    /**
     * The boxed Double type lets a NULL column load as null. A primitive double would fail on a
     * NULL.
     */
    @Column(name = "qtestoque")
    private Double qtEstoque;

    @Column(name = "qtcompra")
    private Double qtCompra;

    @Column(name = "qtcompra2")
    private Double qtCompra2;

    @Column(name = "qtdevolucao")
    private Double qtDevolucao;

    @Column(name = "qtentrada")
    private Double qtEntrada;

    @Column(name = "qtentrada2")
    private Double qtEntrada2;

    @Column(name = "qtestoque2")
    private Double qtEstoque2;

    @Column(name = "qtpedida")
    private Double qtPedida;

    @Column(name = "qtsaida")
    private Double qtSaida;

    @Column(name = "qtsaida2")
    private Double qtSaida2;

    @Column(name = "qtvenda")
    private Double qtVenda;

    @Column(name = "qtvenda2")
    private Double qtVenda2;

    @Column(name = "stexp")
    private String stExp;

    @Column(name = "vlcompra")
    private Double vlCompra;

    @Column(name = "vlcompra2")
    private Double vlCompra2;

    @Column(name = "vlcusto")
    private Double vlCusto;

    @Column(name = "vlcusto2")
    private Double vlCusto2;

    @Column(name = "vlcustomedio")
    private Double vlCustoMedio;

    @Column(name = "vlcustomedio2")
    private Double vlCustoMedio2;

    @Column(name = "vldevolucao")
    private Double vlDevolucao;

    @Column(name = "vlentrada")
    private Double vlEntrada;

    @Column(name = "vlentrada2")
    private Double vlEntrada2;

    /**
     * The lowercase name makes Lombok generate getVlestoque, setVlestoque and the builder method
     * vlestoque. This differs from the camel-case pattern of the other fields.
     */
    @Column(name = "vlestoque")
    private Double vlestoque;

    @Column(name = "vlestoque2")
    private Double vlEstoque2;

    @Column(name = "vlsaida")
    private Double vlSaida;

    @Column(name = "vlsaida2")
    private Double vlSaida2;

    @Column(name = "vlsaidaajuste")
    private Double vlSaidaAjuste;

    @Column(name = "vlsaidaajuste2")
    private Double vlSaidaAjuste2;

    @Column(name = "vlvenda")
    private Double vlVenda;

    @Column(name = "vlvenda2")
    private Double vlVenda2;

}
