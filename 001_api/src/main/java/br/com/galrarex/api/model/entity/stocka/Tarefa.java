/*
 * JPA entity for the tarefa table, audited by Envers into _audit_tarefa. It may reference an
 * Empresa, but changes to that reference are left out of the audit history.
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

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Audited
@Table(name = "tarefa")
@AuditTable("_audit_tarefa")
public class Tarefa {

  /**
   * Builder.Default keeps STOCKA_LOCAL when the builder is not given a value, and the field
   * initializer covers the no-arg constructor, so new objects never start with a null here.
   */
  @Enumerated(EnumType.STRING)
  @Builder.Default
  @Column(name = "origem_cadastro")
  private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

  /**
   * Ids come one at a time from TAREFA_SEQ, since allocationSize is 1.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TAREFA_ID_SEQ")
  @SequenceGenerator(name = "TAREFA_ID_SEQ", sequenceName = "TAREFA_SEQ", allocationSize = 1)
  private Long id;

  @Column(nullable = false)
  private String descricao;

  /**
   * A primitive field, so it defaults to 0 and can never carry null from Java.
   */
  private int prioridade;

  /**
   * A primitive boolean, so new tasks start as false.
   */
  private boolean concluido;

  @CreationTimestamp
  @Column(name = "data_registro")
  private LocalDateTime dataRegistro;

  /**
   * May be null, and NotAudited keeps Envers from tracking this reference in the audit table.
   */
  @ManyToOne(fetch = FetchType.LAZY, optional = true)
  @JoinColumn(name = "id_empresa")
  @NotAudited
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  private Empresa empresa;

}
