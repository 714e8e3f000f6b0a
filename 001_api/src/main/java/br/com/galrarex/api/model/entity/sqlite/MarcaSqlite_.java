/*
 * Static metamodel for MarcaSqlite that exposes its id and nome attributes twice: as typed
 * attributes the provider fills in, and as name strings for string-based queries.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MarcaSqlite.class)
public abstract class MarcaSqlite_ {

	public static volatile SingularAttribute<MarcaSqlite, String> nome;
	public static volatile SingularAttribute<MarcaSqlite, Integer> id;

	public static final String NOME = "nome";
	public static final String ID = "id";

}
