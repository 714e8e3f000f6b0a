/*
 * Static JPA metamodel for ProdutoCompletoSqlite. The persistence provider fills each volatile
 * SingularAttribute when the persistence unit starts, and the fields stay null until then.
 * Criteria queries can then name its ten attributes with type checks at compile time. The matching
 * String constants give the same names to APIs that take plain attribute names.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProdutoCompletoSqlite.class)
public abstract class ProdutoCompletoSqlite_ {

	/**
	 * Types here differ from ProdutoSqlite_: ncm and codigoBarras are Long, and
	 * quantidadeEmbalagem is Integer.
	 */
	public static volatile SingularAttribute<ProdutoCompletoSqlite, String> marca;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, String> descricaoSemacento;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, Integer> peso;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, String> categoria;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, Integer> quantidadeEmbalagem;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, Long> ncm;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, String> unidade;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, Long> codigoBarras;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, Long> cest;
	public static volatile SingularAttribute<ProdutoCompletoSqlite, String> descricao;

	/**
	 * Each constant must equal its attribute's field name, for example CODIGO_BARRAS is
	 * "codigoBarras".
	 */
	public static final String MARCA = "marca";
	public static final String DESCRICAO_SEMACENTO = "descricaoSemacento";
	public static final String PESO = "peso";
	public static final String CATEGORIA = "categoria";
	public static final String QUANTIDADE_EMBALAGEM = "quantidadeEmbalagem";
	public static final String NCM = "ncm";
	public static final String UNIDADE = "unidade";
	public static final String CODIGO_BARRAS = "codigoBarras";
	public static final String CEST = "cest";
	public static final String DESCRICAO = "descricao";

}
