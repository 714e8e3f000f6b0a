/*
 * Maps one row of concorrente_produto, tying a Concorrente to a Produto with the sale price
 * recorded for that pair, plus an optional owning Empresa. Hibernate Envers copies each change
 * into _audit_concorrente_produto, except the empresa link.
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

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Entity
@Audited
@AuditTable("_audit_concorrente_produto")
@Table(name = "concorrente_produto")
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ConcorrenteProduto {
    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    /**
     * allocationSize 1 makes each insert draw exactly one value from CONCORRENTE_PRODUTO_SEQ, with
     * no preallocated block.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONCORRENTE_PRODUTO_ID_SEQ")
    @SequenceGenerator(name = "CONCORRENTE_PRODUTO_ID_SEQ", sequenceName = "CONCORRENTE_PRODUTO_SEQ", allocationSize = 1)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "id_concorrente")
    private Concorrente concorrente;
    @ManyToOne
    @JoinColumn(name = "id_produto")
    private Produto produto;

    @Column(name = "preco_venda")
    private BigDecimal precoVenda;

    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;
}
