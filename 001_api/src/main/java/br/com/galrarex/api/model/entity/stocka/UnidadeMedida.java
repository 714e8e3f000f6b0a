/*
 * Maps a row of table unidade_medida that holds a description and an abbreviation, can be linked
 * to an Empresa and is tagged with its registration origin; Hibernate Envers records each change
 * in _audit_unidade_medida.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * JPA needs the no-argument constructor to create instances; the all-arguments constructor takes
 * id, descricao, sigla, empresa and origemCadastro in field order and skips the STOCKA_LOCAL
 * default.
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Entity
@Audited
@Table(name = "unidade_medida")
@AuditTable("_audit_unidade_medida")
public class UnidadeMedida {

    /**
     * An allocationSize of 1 makes each insert draw exactly one value from UNIDADE_MEDIDA_SEQ
     * instead of a preallocated block.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "UNIDADE_MEDIDA_ID_SEQ")
    @SequenceGenerator(
            name = "UNIDADE_MEDIDA_ID_SEQ",
            sequenceName = "UNIDADE_MEDIDA_SEQ",
            allocationSize = 1)
    private Long id;

    @Column(nullable = false)
    private String descricao;

    @Column(nullable = false)
    private String sigla;

    /**
     * Loaded only when first accessed, and left out of the audit rows.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;

    /**
     * Stored as the constant's name, so renaming a constant breaks existing rows while reordering
     * constants does not.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

}
