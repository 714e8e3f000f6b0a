/*
 * JPA entity over the NCM table, one row per numbered entry, with a base and a full description, a
 * start and end, a legal act reference and a year. Lombok supplies the accessors, constructors and
 * equality.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "NCM")
public class NcmSqlite {

    /**
     * The primary key is the numeric NUMERO_ID, not the ncm text, and nothing in this mapping
     * makes ncm unique.
     */
    @Id
    @Column(name = "NUMERO_ID")
    private Integer numeroId;

    @Column(name = "NCM")
    private String ncm;

    @Column(name = "DESCRICAO_BASE")
    private String descricaoBase;

    @Column(name = "DESCRICAO_COMPLETA")
    private String descricaoCompleta;

    /**
     * Start and end are mapped as raw strings, so no date parsing or ordering check happens here.
     */
    @Column(name = "INICIO")
    private String inicio;

    @Column(name = "TERMINO")
    private String termino;

    @Column(name = "ATO_LEGAL")
    private String atoLegal;

    @Column(name = "ANO")
    private Integer ano;
}
