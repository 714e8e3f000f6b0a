/*
 * JPA entity for the PRODUTOS_COMPLETO table, keyed by barcode, holding descriptions, weight, NCM
 * and CEST codes, packaging, brand and category as plain values. Lombok adds a builder alongside
 * both constructors.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Table(name = "PRODUTOS_COMPLETO")
public class ProdutoCompletoSqlite {

    /**
     * Because the barcode is the primary key, no two rows share one. It is held as a Long.
     */
    @Id
    @Column(name = "cod_barras")
    private Long codigoBarras;

    @Column(name = "descricao")
    private String descricao;

    @Column(name = "descricao_semacento")
    private String descricaoSemacento;

    @Column(name = "peso")
    private Integer peso;

    /**
     * Held as a Long, while NcmSqlite keeps its ncm as a String, so matching the two needs a
     * conversion.
     */
    @Column(name = "ncm")
    private Long ncm;

    @Column(name = "cest_codigo")
    private Long cest;

    /**
     * The field name differs from the embalagem column it maps to, so JPA queries must use
     * unidade.
     */
    @Column(name = "embalagem")
    private String unidade;

    @Column(name = "quantidade_embalagem")
    private Integer quantidadeEmbalagem;

    /**
     * Brand and category are stored as text, with no relationship mapping to MarcaSqlite or
     * CategoriaGeralSqlite.
     */
    @Column(name = "marca")
    private String marca;

    @Column(name = "categoria")
    private String categoria;
}
