/*
 * Static metamodel for UnidadeSqlite. The JPA provider assigns its type-checked attributes at
 * startup, letting criteria queries reach the entity's columns, and the String constants carry the
 * same four names.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UnidadeSqlite.class)
public abstract class UnidadeSqlite_ {

	public static volatile SingularAttribute<UnidadeSqlite, String> sigla;
	public static volatile SingularAttribute<UnidadeSqlite, String> podeFracionar;
	public static volatile SingularAttribute<UnidadeSqlite, Integer> id;
	public static volatile SingularAttribute<UnidadeSqlite, String> descricao;

	public static final String SIGLA = "sigla";
	public static final String PODE_FRACIONAR = "podeFracionar";
	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";

}
