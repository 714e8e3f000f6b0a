/*
 * Static metamodel for GrupoSqlite: the JPA provider fills in the typed attributes for Criteria
 * queries, and the constants hold the matching attribute names as plain strings.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(GrupoSqlite.class)
public abstract class GrupoSqlite_ {

	public static volatile SingularAttribute<GrupoSqlite, Integer> id;
	public static volatile SingularAttribute<GrupoSqlite, String> descricao;

	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";

}
