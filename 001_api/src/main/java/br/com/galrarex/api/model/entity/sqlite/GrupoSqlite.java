/*
 * JPA entity for a row of the GRUPOS table of the SQLite product base: a product group with its
 * description. ProdutoSqlite points to it through ID_PRODUTO_GRUPO. Lombok generates accessors,
 * equals, hashCode and both constructors.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "GRUPOS", schema = "")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GrupoSqlite {

	/**
	 * No generator is declared, so callers must set the ID themselves.
	 */
	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "DESCRICAO")
	private String descricao;
}
