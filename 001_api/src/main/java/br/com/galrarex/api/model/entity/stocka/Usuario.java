/*
 * Maps a user row of table usuario with a name, a password, a registration time, an optional
 * Empresa and the origin of the registration; Envers keeps its revisions in _audit_usuario and
 * leaves the Empresa link out of them.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Entity
@Audited
@Table(name = "usuario")
@AuditTable("_audit_usuario")
@Builder
public class Usuario {

    /**
     * Without Builder.Default, the builder would leave this field null; with it, built objects get
     * STOCKA_LOCAL. The all-arguments constructor, where this is the first parameter, still stores
     * whatever value is passed.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USUARIO_ID_SEQ")
    @SequenceGenerator(
            name = "USUARIO_ID_SEQ",
            sequenceName = "USUARIO_SEQ",
            allocationSize = 1)
    private Long id;

    @Column(nullable = false)
    private String nome;

    @Column(nullable = false)
    private String senha;

    /**
     * Hibernate fills this when the row is first inserted.
     */
    @CreationTimestamp
    @Column(name = "data_registro")
    private LocalDateTime dataRegistro;

    /**
     * Because optional is true, a user can be stored with a null id_empresa.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;

}
