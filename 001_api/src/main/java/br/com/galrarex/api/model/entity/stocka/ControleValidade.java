/*
 * Maps a dated record tied to a required product and user to the controle_validade table, and
 * Hibernate Envers copies each change into _audit_controle_validade. Ids come from
 * CONTROLE_VALIDADE_SEQ, Hibernate stamps the times, and Lombok supplies accessors, constructors
 * and a builder.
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

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Audited
@Table(name = "controle_validade")
@AuditTable("_audit_controle_validade")
public class ControleValidade {

    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    /**
     * allocationSize 1 means one sequence call per inserted row, with no block of ids cached in
     * memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONTROLE_VALIDADE_ID_SEQ")
    @SequenceGenerator(name = "CONTROLE_VALIDADE_ID_SEQ", sequenceName = "CONTROLE_VALIDADE_SEQ", allocationSize = 1)
    private Long id;

    @ManyToOne
    @JoinColumn(name="id_produto", nullable = false)
    private Produto produto;
    
    @ManyToOne
    @JoinColumn(name="id_departamento")
    private Departamento departamento;
    
    /**
     * Required, like produto and usuario, because these columns are declared non-null and must be
     * set before persisting.
     */
    @Column(name = "data_vencimento", nullable = false)
    private LocalDate dataVencimento;

    @Column(length = 50)
    private String status;

    @Column(name = "notificar_em")
    private Integer notificarEm;

    @Column(length = 100)
    private String lote;
    
    @Column(length = 100)
    private String localizacao;
    
    @Column(length = 500)
    private String observacoes;
    
    @ManyToOne
    @JoinColumn(name="id_usuario", nullable = false)
    private Usuario usuario;
    
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;
    
    /**
     * Set by Hibernate when the row is written, so any value a caller sets here is replaced.
     */
    @CreationTimestamp
    @Column(name = "criado_em")
    private LocalDateTime criadoEm;

    @UpdateTimestamp
    @Column(name = "atualizado_em")
    private LocalDateTime atualizadoEm;

}
