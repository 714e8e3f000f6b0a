/*
 * Maps an inventory record to the inventario table, and Envers writes each revision to
 * _audit_inventario. Lombok generates accessors, a builder and both constructors. Before every
 * insert or update, prePersist fills situacao, idRetaguarda and origemCadastro, so those columns
 * are never written blank, however the object was built. Items and counts hold the link through
 * their own inventario field, and departments and the company link are not audited.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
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

@Entity
@Audited
@Setter
@Getter
@ToString
@Builder
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "inventario")
@AuditTable(value = "_audit_inventario")
public class Inventario {
   /**
    * Builder.Default keeps STOCKA_LOCAL when the builder is used, but the all-args constructor or
    * the setter can still pass null, and prePersist replaces that null. The value is stored as the
    * constant's name, so renaming a constant leaves existing rows unmatched.
    */
   @Enumerated(value = EnumType.STRING)
   @Column(name = "origem_cadastro")
   @Builder.Default
   private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

   /**
    * allocationSize 1 makes each insert take one value from INVENTARIO_SEQ.
    */
   @Id
   @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "INVENTARIO_ID_SEQ")
   @SequenceGenerator(name = "INVENTARIO_ID_SEQ", sequenceName = "INVENTARIO_SEQ", allocationSize = 1)
   private Long id;

   @Column(name ="id_retaguarda")
   private UUID idRetaguarda;

   @Column
   private String descricao;

   @Enumerated(value = EnumType.STRING)
   private ESituacaoInventario situacao;

   @Column(name = "codigo_empresa", length = 12)
   private String codigoEmpresa;

   @Column(name = "id_usuario")
   private Long idUsuario;

   @CreationTimestamp
   @Column(name = "data_registro")
   private LocalDateTime dataRegistro;

   /**
    * Only removal cascades: deleting an inventory deletes its items, but items must be saved
    * separately. All collections are left out of equals, hashCode and toString, so comparing or
    * printing an inventory does not load related entities.
    */
   @OneToMany(mappedBy = "inventario", cascade = CascadeType.REMOVE)
   @ToString.Exclude
   @EqualsAndHashCode.Exclude
   private List<ItemInventario> itens;

   /**
    * Every operation cascades, and orphanRemoval deletes a count once it is removed from this
    * list.
    */
   @OneToMany(mappedBy = "inventario", cascade = CascadeType.ALL, orphanRemoval = true)
   @ToString.Exclude
   @EqualsAndHashCode.Exclude
   private List<Contagem> contagens;

   @ManyToMany
   @NotAudited
   @JoinTable(name = "inventario_departamento", joinColumns = @JoinColumn(name = "id_inventario"), inverseJoinColumns = @JoinColumn(name = "id_departamento"), foreignKey = @ForeignKey(name = "inventario_fk"), inverseForeignKey = @ForeignKey(name = "departamento_fk"), indexes = @Index(name = "inventario_departamento_index", columnList = "id_departamento"))
   @ToString.Exclude
   @EqualsAndHashCode.Exclude
   private List<Departamento> departamentos;

   /**
    * Lazy and optional, so id_empresa may be null.
    */
   @ManyToOne(fetch = FetchType.LAZY, optional = true)
   @JoinColumn(name = "id_empresa")
   @NotAudited
   @ToString.Exclude
   @EqualsAndHashCode.Exclude
   private Empresa empresa;

   @PrePersist
   @PreUpdate
   public void prePersist() {
      // This also runs on update, so a situacao set to null later is reset to EM_EXECUTION-free
      // default EM_EXECUCAO instead of being stored empty.
      this.situacao = Objects.isNull(this.situacao)
            ? ESituacaoInventario.EM_EXECUCAO
            :this.situacao;

      if(Objects.isNull(this.idRetaguarda)) {
         this.idRetaguarda = UUID.randomUUID();
      }

      if(Objects.isNull(this.origemCadastro)) {
         this.origemCadastro = OrigemCadastro.STOCKA_LOCAL;
      }
   }
}
