/*
 * JPA entity for one count within an inventory, stored in table contagem and audited by Envers
 * into _audit_contagem. Each row belongs to exactly one Inventario and owns its Subcontagem
 * children, which are saved and deleted along with it. Lombok generates accessors, a builder and
 * both constructors; a builder call that skips subcontagens leaves the list null, not empty.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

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

@Entity
@Audited
@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "contagem")
@AuditTable("_audit_contagem")
public class Contagem {

    /**
     * allocationSize 1 makes every insert take its own value from contagem_seq, so ids match the
     * sequence with no block reserved in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONTAGEM_ID_SEQ")
    @SequenceGenerator(name = "CONTAGEM_ID_SEQ", sequenceName = "contagem_seq", allocationSize = 1)
    private Long id;

    /**
     * Both relations are left out of toString and equals/hashCode, so printing or comparing a
     * count never triggers lazy loading or loops through the back-reference from Subcontagem.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_inventario", nullable = false)
    private Inventario inventario;

    @Column(nullable = false)
    private String descricao;

    /**
     * Saved as the constant's name, so renaming an ESituacaoInventario constant orphans stored
     * rows, while reordering constants does not.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private ESituacaoInventario situacao;

    @Column
    private Integer ciclo;

    @Column(name = "data_inicio")
    private LocalDateTime dataInicio;

    @Column(name = "data_fim")
    private LocalDateTime dataFim;

    @Column(name = "id_usuario_criacao")
    private Long idUsuarioCriacao;

    /**
     * Hibernate fills this on insert, and updatable false keeps it out of every UPDATE.
     */
    @CreationTimestamp
    @Column(name = "data_criacao", updatable = false)
    private LocalDateTime dataCriacao;

    /**
     * No annotation maintains this column; it changes only when calling code sets it.
     */
    @Column(name  = "data_atualizacao")
    private LocalDateTime dataAtualizacao;

    /**
     * Subcontagem.contagem owns the foreign key, so a child added here must also have its contagem
     * set. Removing it from the list deletes its row.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "contagem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Subcontagem> subcontagens;
}
