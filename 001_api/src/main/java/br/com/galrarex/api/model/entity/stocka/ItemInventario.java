/*
 * JPA entity for one counted line of an inventory, stored in item_inventario, with Envers keeping
 * every revision in _audit_item_inventario. It links lazily to its inventory, an optional
 * subcontagem and an optional empresa, and holds product, lot, address, cycle, counted and lost
 * quantities and loss details as JSON text. The counted quantity passes through
 * BigDecimalFormat.to3CasasDec on its own getter and setter.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.util.BigDecimalFormat;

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
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Detalhamento do item informado no inventário.
 */
@Entity
@Audited
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "item_inventario")
@AuditTable("_audit_item_inventario")
public class ItemInventario {

    /**
     * Stored by constant name, so renaming an OrigemCadastro constant breaks reading existing
     * rows; builder() starts from STOCKA_LOCAL, and prePersist replaces a null set later.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    /**
     * With allocationSize 1, each new row takes its id from one ITEM_INVENTARIO_SEQ call, and no
     * block of ids is reserved in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ITEM_INVENTARIO_ID_SEQ")
    @SequenceGenerator(name = "ITEM_INVENTARIO_ID_SEQ", sequenceName = "ITEM_INVENTARIO_SEQ", allocationSize = 1)
    private Long id;

    /**
     * Left out of the generated equals, hashCode and toString, so those never load the inventory;
     * two items with equal fields in different inventories compare equal.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_inventario")
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Inventario inventario;

    @Column(name = "id_produto", length = 50)
    private String idProduto;

    @Column(scale = 3)
    private BigDecimal qtde;

    @Column(name = "id_lote", length = 100)
    private String idLote;

    @Column
    private String endereco;

    @Column
    private Integer ciclo;

    @Column(name = "qtde_perdida", scale = 4)
    private BigDecimal qtdePerdida;

    @Column(name = "perdas_json", columnDefinition = "TEXT")
    private String perdasJson;

    @Column(name = "observacoes", length = 500)
    private String observacoes;

    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_subcontagem")
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Subcontagem subcontagem;

    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Empresa empresa;

    /**
     * Replaces the Lombok getter: a null quantity is written back to the field as zero before
     * formatting, so merely reading an unset item changes its state.
     */
    public BigDecimal getQtde() {
        if (Objects.isNull(this.qtde)) {
            this.qtde = BigDecimal.ZERO;
        }
        return BigDecimalFormat.to3CasasDec(this.qtde);
    }

    /**
     * Only this setter formats; builder() and the all-args constructor assign qtde directly, so
     * such a value stays unformatted until read.
     */
    public void setQtde(BigDecimal qtde) {
        this.qtde = BigDecimalFormat.to3CasasDec(qtde);
    }

    /**
     * Runs before both insert and update, so a null origin is always stored as STOCKA_LOCAL.
     */
    @PrePersist
    @PreUpdate
    public void prePersist() {
        if (Objects.isNull(origemCadastro)) {
            this.origemCadastro = OrigemCadastro.STOCKA_LOCAL;
        }
    }

}
