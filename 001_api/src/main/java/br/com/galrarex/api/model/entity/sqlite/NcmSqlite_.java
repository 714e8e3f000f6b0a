/*
 * Static metamodel for NcmSqlite: the JPA provider assigns each volatile SingularAttribute when
 * the persistence unit starts, so Criteria queries can refer to NcmSqlite fields with their Java
 * types checked at compile time.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(NcmSqlite.class)
public abstract class NcmSqlite_ {

	/**
	 * These fields stay null until the provider initialises the metamodel.
	 */
	public static volatile SingularAttribute<NcmSqlite, String> atoLegal;
	public static volatile SingularAttribute<NcmSqlite, Integer> ano;
	public static volatile SingularAttribute<NcmSqlite, Integer> numeroId;
	public static volatile SingularAttribute<NcmSqlite, String> ncm;
	public static volatile SingularAttribute<NcmSqlite, String> inicio;
	public static volatile SingularAttribute<NcmSqlite, String> termino;
	public static volatile SingularAttribute<NcmSqlite, String> descricaoBase;
	public static volatile SingularAttribute<NcmSqlite, String> descricaoCompleta;

	/**
	 * The names match the entity's Java field names, not the upper-case column names, because JPA
	 * queries address attributes.
	 */
	public static final String ATO_LEGAL = "atoLegal";
	public static final String ANO = "ano";
	public static final String NUMERO_ID = "numeroId";
	public static final String NCM = "ncm";
	public static final String INICIO = "inicio";
	public static final String TERMINO = "termino";
	public static final String DESCRICAO_BASE = "descricaoBase";
	public static final String DESCRICAO_COMPLETA = "descricaoCompleta";

}
