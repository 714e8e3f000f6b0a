/*
 * Maps one row of the PRODUTOS table to a JPA entity whose fields mirror its columns, with group,
 * unit and brand loaded as linked entities through foreign-key columns. Lombok supplies accessors,
 * both constructors, a builder, and equals, hashCode and toString built from all fields, the
 * associations included.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Table(name = "PRODUTOS", schema = "")
public class ProdutoSqlite {

    /**
     * No generation strategy is declared, so the caller must set the ID, for example through the
     * builder, before the entity is persisted.
     */
    @Id
    @Column(name = "ID")
    private Long id;

    @Column(name = "GTIN")
    private String codigoBarras;

    @Column(name = "CODIGO_INTERNO")
    private String codigoInterno;

    @Column(name = "NOME")
    private String nome;

    @Column(name = "NOME_SEM_ACENTO")
    private String nomeSemAcento;

    @Column(name = "NOME_MAIUSCULO")
    private String nomeMaiusculo;

    @Column(name = "VALOR_COMPRA")
    private Double valorCompra;

    @Column(name = "VALOR_VENDA")
    private Double valorVenda;

    @Column(name = "QUANTIDADE_EMBALAGEM")
    private Double quantidadeEmbalagem;

    @Column(name = "QUANTIDADE_ESTOQUE")
    private Double quantidadeEstoque;

    @Column(name = "ESTOQUE_MINIMO")
    private Double estoqueMinimo;

    @Column(name = "ESTOQUE_MAXIMO")
    private Double estoqueMaximo;

    /**
     * ManyToOne fetches eagerly by default, so loading a product also loads its group; the same
     * holds for unit and brand below.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PRODUTO_GRUPO")
    private GrupoSqlite grupo;

    @ManyToOne
    @JoinColumn(name = "ID_PRODUTO_UNIDADE")
    private UnidadeSqlite unidade;

    @ManyToOne
    @JoinColumn(name = "ID_PRODUTO_MARCA")
    private MarcaSqlite marca;

    @Column(name = "CODIGO_NCM")
    private String ncm;

    @Column(name = "CODIGO_CEST")
    private String cest;

    @Column(name = "IAT")
    private String iat;

    @Column(name = "IPPT")
    private String ippt;

    /**
     * Mapped as a plain number rather than an association, so JPA reads only the value and never
     * loads the referenced row.
     */
    @Column(name = "ID_TRIBUT_GRUPO_TRIBUTARIO")
    private Integer idGrupoTributario;

    @Column(name = "TIPO_ITEM_SPED")
    private String tipoItemSped;

    @Column(name = "PESO")
    private Integer peso;

    @Column(name = "SITUACAO")
    private String situacao;

    @Column(name = "IMAGEM_PNG")
    private String imagemPng;

    @Column(name = "IMAGEM_WEBP")
    private String imagemWebp;
}
