/*
 * Maps a product row of the produto table, and Envers records its revisions in _audit_produto. It
 * links to its unit, department and company, and owns the ProdutoCodigo rows that point back to it
 * through id_produto. Equality and toString leave out the codigos list, which ProdutoCodigo rows
 * fill from their own side, and the lazy company link.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.CascadeType;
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
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Produto cadastrado no Stocka.
 */
@Getter
@Setter
@EqualsAndHashCode(exclude = {"codigos", "empresa"})
@ToString(exclude = {"codigos", "empresa"})
@Entity
@Audited
@Table(name = "produto")
@AuditTable("_audit_produto")
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Produto {

    // Stored by constant name; builder calls and new Produto() both start from STOCKA_LOCAL.
    @Enumerated(EnumType.STRING)
    @Builder.Default
    @Column(name = "origem_cadastro")
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    // With allocationSize 1, every insert draws one value from PRODUTO_SEQ, so its last_value is
    // the id of the newest product.
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRODUTO_ID_SEQ")
    @SequenceGenerator(name = "PRODUTO_ID_SEQ", sequenceName = "PRODUTO_SEQ", allocationSize = 1)
    private Long id;

    @Column(name = "id_retaguarda")
    private UUID idRetaguarda;

    @Column(name = "codigo_principal", length = 30)
    private String codigoPrincipal;

    private String descricao;

    // Saving the product saves its codes too, and an update that brings a new list drops the codes
    // left out of it. Builder calls get an empty mutable list, so codes can be added after build().
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    @Builder.Default
    private List<ProdutoCodigo> codigos = new ArrayList<>();

    @ManyToOne
    @JoinColumn(name = "id_unidade_medida")
    private UnidadeMedida unidade;

    @ManyToOne
    @JoinColumn(name = "id_departamento")
    private Departamento departamento;

    @Column(name = "preco_venda")
    private BigDecimal precoVenda;

    @Column(name = "preco_custo")
    private BigDecimal precoCusto;

    /**
     * Hibernate sets this when the row is inserted; on later updates the value held by the entity
     * is written.
     */
    @CreationTimestamp
    @Column(name = "data_registro")
    private LocalDateTime dataRegistro;

    private String localizacao;

    @Column(name = "qtd_estoque")
    private BigDecimal qtdEstoque;

    @Column(name = "estoque_minimo")
    private BigDecimal estoqueMinimo;

    private String grupo;

    // Text such as ATIVO; a removed product keeps its row with another status.
    @Column(length = 20)
    private String status;

    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    private Empresa empresa;
}
