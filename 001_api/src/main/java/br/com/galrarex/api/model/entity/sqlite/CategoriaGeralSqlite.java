/*
 * JPA entity that maps each row of the CATEGORIAS_GERAIS table to a mutable object; Lombok
 * generates the accessors, both constructors and equality over all three fields.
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
@Table(name = "CATEGORIAS_GERAIS")
public class CategoriaGeralSqlite {

    @Id
    @Column(name = "id")
    private Integer id;

    @Column(name = "descricao_pt")
    private String descricaoPt;

    /**
     * Kept as an Integer column value rather than a boolean, and this mapping sets no allowed
     * range.
     */
    @Column(name = "ativa")
    private Integer ativa;
}
