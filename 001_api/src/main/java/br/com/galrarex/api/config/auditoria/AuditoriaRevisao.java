/*
 * Hibernate Envers revision record kept in the revinfo table. Each audited change gets one row
 * holding a revision number, a timestamp, a user name and an origin IP. Envers hands each new
 * instance to AuditoriaListener.
 */
package br.com.galrarex.api.config.auditoria;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

@Data
@Entity
@Table(name = "revinfo")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@RevisionEntity(AuditoriaListener.class)
public class AuditoriaRevisao {

    /**
     * allocationSize 50 makes Hibernate reserve ids in blocks of 50 per sequence call, so revision
     * numbers can jump after a restart.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "revinfo_seq")
    @SequenceGenerator(name = "revinfo_seq", sequenceName = "revinfo_seq", allocationSize = 50)
    @RevisionNumber
    @Column(name = "rev")
    private int id;

    /**
     * Envers fills this with the revision time in epoch milliseconds.
     */
    @RevisionTimestamp
    @Column(name = "revtstmp")
    private long timestamp;

    @Column(name = "nome_usuario")
    private String nomeUsuario;

    @Column(name = "ip_origem")
    private String ipOrigem;

}
