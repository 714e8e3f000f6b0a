/*
 * JPA entity for the lista_presente table, holding a description, an insert timestamp, an origin
 * enum and an optional Empresa. Hibernate Envers writes every change to _audit_lista_presente.
 * Lombok generates the accessors, constructors, builder, equals/hashCode and toString. Items refer
 * to it through ListaPresenteItem.listaPresente; the items given on creation are saved with it.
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

import java.time.LocalDateTime;
import java.util.List;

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

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@Entity
@Audited
@AuditTable("_audit_lista_presente")
@Table(name = "lista_presente")
public class ListaPresente {

    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    /**
     * With allocationSize 1, each insert fetches one value from LISTA_PRESENTE_SEQ, which only
     * works if the database sequence increments by 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LISTA_PRESENTE_ID_SEQ")
    @SequenceGenerator(name = "LISTA_PRESENTE_ID_SEQ", sequenceName = "LISTA_PRESENTE_SEQ", allocationSize = 1)
    private Long id;

    private String descricao;

    /**
     * Hibernate sets this on insert, so a value given by the caller there is not kept.
     */
    @CreationTimestamp
    @Column(name = "data_registro")
    private LocalDateTime dataRegistro;

    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;

    @OneToMany(mappedBy = "listaPresente", cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private List<ListaPresenteItem> itens;

}
