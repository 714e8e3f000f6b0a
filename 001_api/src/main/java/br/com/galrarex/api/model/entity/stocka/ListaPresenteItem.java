/*
 * JPA entity for the lista_presente_item table, with one row per product and quantity (qtde) on a
 * ListaPresente, plus an origin enum and an optional Empresa. Envers audits it into
 * _audit_lista_presente_item. The list and product links use the default eager fetch, so loading
 * an item also loads its ListaPresente and Produto. Lombok generates the accessors, constructors,
 * builder and toString.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Builder
@Entity
@Audited
@Table(name = "lista_presente_item")
@AuditTable("_audit_lista_presente_item")
public class ListaPresenteItem {

    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    /**
     * Each insert draws one value from LISTA_PRESENTE_ITEM__SEQ. The sequence name must match the
     * database exactly.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LISTA_PRESENTE_ITEM_ID_SEQ")
    @SequenceGenerator(name = "LISTA_PRESENTE_ITEM_ID_SEQ", sequenceName = "LISTA_PRESENTE_ITEM__SEQ", allocationSize = 1)
    private Long id;

    /**
     * Default eager fetch through the nullable id_lista_presente column. Nothing here requires an
     * item to belong to a list.
     */
    @ManyToOne
    @JoinColumn(name = "id_lista_presente")
    private ListaPresente listaPresente;

    @ManyToOne
    @JoinColumn(name = "id_produto")
    private Produto produto;

    /**
     * Quantity as BigDecimal, with no sign or scale constraint declared on this field.
     */
    private BigDecimal qtde;

    /**
     * Lazy and optional. Excluded from auditing, like the same field on ListaPresente.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;
}
