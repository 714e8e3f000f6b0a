/*
 * JPA entity for a row of the MARCAS table of the SQLite product base: a brand with its name.
 * ProdutoSqlite points to it through ID_PRODUTO_MARCA. Lombok generates accessors, equals,
 * hashCode and both constructors; a brand is usually created from its name alone.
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
@Table(name = "MARCAS", schema = "")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MarcaSqlite {

	/**
	 * No generator is declared: ProdutoSqliteService sets the ID (highest id plus one) before
	 * saving a new brand.
	 */
	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "NOME")
	private String nome;

	public MarcaSqlite(String nome) {
		this.nome = nome;
	}
}
