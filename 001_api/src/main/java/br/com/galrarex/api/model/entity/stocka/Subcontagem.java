/*
 * JPA entity for one row of the subcontagem table, with every change also recorded by Hibernate
 * Envers in _audit_subcontagem. Each row must point to a Contagem through id_contagem and owns a
 * list of ItemInventario rows that are saved and deleted along with it. Lombok generates
 * accessors, equals/hashCode, toString, the constructors and a builder, and the relation fields
 * are kept out of the generated methods.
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
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Parcial de uma contagem de inventário, feita por um único usuário.
 *
 * Várias parciais podem existir sob a mesma Contagem.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Audited
@Table(name = "subcontagem")
@AuditTable("_audit_subcontagem")
public class Subcontagem {

  /**
   * Each insert takes one value from subcontagem_seq, because allocationSize 1 means no ids are
   * cached in memory; the database sequence must increment by 1 to match.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SUBCONTAGEM_ID_SEQ")
  @SequenceGenerator(
          name = "SUBCONTAGEM_ID_SEQ",
          sequenceName = "subcontagem_seq",
          allocationSize = 1
  )
  private Long id;

  /**
   * Loaded lazily and left out of equals, hashCode and toString, so comparing or printing a
   * Subcontagem does not force the parent Contagem to load.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "id_contagem", nullable = false)
  @EqualsAndHashCode.Exclude
  @ToString.Exclude
  private Contagem contagem;

  /**
   * Holds only the user's numeric id, not a mapped relation, so no join or existence check comes
   * from this mapping.
   */
  @Column(name = "id_usuario", nullable = false)
  private Long idUsuario;

  /**
   * Stored as the constant's name, so reordering ESituacaoInventario keeps stored rows valid, but
   * renaming a constant does not.
   */
  @Enumerated(EnumType.STRING)
  @Column(nullable = false)
  private ESituacaoInventario situacao;

  @Column(name = "endereco")
  private String endereco;

  @Column(name = "data_inicio")
  private LocalDateTime dataInicio;

  @Column(name = "data_fim")
  private LocalDateTime dataFim;

  /**
   * Hibernate fills this at insert, and updatable = false keeps later updates from changing the
   * column.
   */
  @CreationTimestamp
  @Column(name = "data_criacao", updatable = false)
  private LocalDateTime dataCriacao;

  /**
   * No annotation here sets this value, so it stays null unless code assigns it before saving.
   */
  @Column(name = "data_atualizacao")
  private LocalDateTime dataAtualizacao;

  /**
   * ItemInventario.subcontagem owns the foreign key; with cascade ALL and orphanRemoval, removing
   * an item from this list deletes its row on flush.
   */
  @OneToMany(mappedBy = "subcontagem", cascade = CascadeType.ALL, orphanRemoval = true)
  @EqualsAndHashCode.Exclude
  @ToString.Exclude
  private List<ItemInventario> itens;
}
