/*
 * Stores one named setting as a description and value pair in table configuracao, audited by
 * Envers into _audit_configuracao. The unique, non-null descricao serves as the key and valor
 * holds free text in a TEXT column. Lombok adds accessors, a builder and constructors beside the
 * two written here.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Audited
@AuditTable("_audit_configuracao")
@Table(name = "configuracao")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Configuracao {
    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONFIGURACAO_ID_SEQ")
    @SequenceGenerator(name = "CONFIGURACAO_ID_SEQ", sequenceName = "CONFIGURACAO_SEQ", allocationSize = 1)
    private Long id;

    /**
     * Unique and non-null at schema level, so saving a second row with the same descricao fails on
     * the database constraint.
     */
    @Column(unique = true, nullable = false)
    private String descricao;

    @Column(columnDefinition = "TEXT")
    private String valor;

    /**
     * Leaves id null so the sequence assigns it on persist; origemCadastro is set to STOCKA_LOCAL
     * here, as the builder default does not reach hand-written constructors.
     */
    public Configuracao(String descricao, String valor) {
        this.origemCadastro = OrigemCadastro.STOCKA_LOCAL;
        this.descricao = descricao;
        this.valor = valor;
    }

    /**
     * Sets the id directly instead of leaving it to the sequence.
     */
    public Configuracao(Long id, String descricao, String valor) {
        this.origemCadastro = OrigemCadastro.STOCKA_LOCAL;
        this.id = id;
        this.descricao = descricao;
        this.valor = valor;
    }
}
