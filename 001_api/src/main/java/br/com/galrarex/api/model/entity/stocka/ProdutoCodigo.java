/*
 * Maps one code value of a Produto to the produto_codigo table, and Envers records its revisions
 * in _audit_produto_codigo. Each row points to its product through id_produto and, optionally, to
 * an Empresa through id_empresa. Equality and toString leave out the product link, because Produto
 * keeps a codigos list of these rows; toString also leaves out the lazy company link.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Entidade usada para ligar 1..* códigos a um produto.
 */
@Getter
@Setter
@EqualsAndHashCode(of = {"id", "origemCadastro", "tipo", "valor", "empresa"})
@Entity
@Audited
@AuditTable("_audit_produto_codigo")
@Table(name = "produto_codigo")
@ToString(exclude = {"produto", "empresa"})
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ProdutoCodigo {

    // Stored by constant name, so renaming an OrigemCadastro constant breaks existing rows, while
    // reordering the constants does not. Builder calls that skip this field get STOCKA_LOCAL.
    @Enumerated(EnumType.STRING)
    @lombok.Builder.Default
    @Column(name = "origem_cadastro")
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    // With allocationSize 1, every insert draws one value from PRODUTO_CODIGO_SEQ, so ids follow
    // the sequence with no preallocated blocks.
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRODUTO_CODIGO_ID_SEQ")
    @SequenceGenerator(name = "PRODUTO_CODIGO_ID_SEQ", sequenceName = "PRODUTO_CODIGO_SEQ", allocationSize = 1)
    private Long id;

    @Column(length = 20)
    private String tipo;

    @Column(length = 30)
    private String valor;

    @ManyToOne
    @JoinColumn(name = "id_produto")
    private Produto produto;

    // Lazy and optional, so id_empresa may be null; @NotAudited keeps this link out of the audit
    // rows.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    private Empresa empresa;

    // Takes valor before tipo, unlike the other constructors: new ProdutoCodigo(5L, "A", "B") sets
    // valor "A" and tipo "B".
    public ProdutoCodigo(Long id, String valor, String tipo) {
        this.id = id;
        this.valor = valor;
        this.tipo = tipo;
    }

    public ProdutoCodigo(String tipo, String valor) {
        this.tipo = tipo;
        this.valor = valor;
    }

    public ProdutoCodigo(String tipo, String valor, Produto produto) {
        this.tipo = tipo;
        this.valor = valor;
        this.produto = produto;
    }
}
