/*
 * Static metamodel for CategoriaGeralSqlite: the JPA provider fills the volatile attributes at
 * startup so Criteria queries get type-checked field references. The string constants give the
 * same names for string-based lookups.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CategoriaGeralSqlite.class)
public abstract class CategoriaGeralSqlite_ {

	public static volatile SingularAttribute<CategoriaGeralSqlite, String> descricaoPt;
	public static volatile SingularAttribute<CategoriaGeralSqlite, Integer> id;
	public static volatile SingularAttribute<CategoriaGeralSqlite, Integer> ativa;

	public static final String DESCRICAO_PT = "descricaoPt";
	public static final String ID = "id";
	public static final String ATIVA = "ativa";

}
