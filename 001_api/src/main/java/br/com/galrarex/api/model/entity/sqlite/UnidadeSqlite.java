/*
 * JPA entity for a row of the UNIDADES table. Lombok generates accessors, equals, hashCode and
 * both constructors over its four columns.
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
@Table(name = "UNIDADES", schema = "")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnidadeSqlite {
	
	/**
	 * No generator is declared, so callers must set the ID themselves.
	 */
	@Id
	@Column(name = "ID")
	private Integer id;
	
	@Column(name = "SIGLA")
	private String sigla;
	
	@Column(name = "DESCRICAO")
	private String descricao;
	
	@Column(name = "PODE_FRACIONAR")
	private String podeFracionar;
 
}
