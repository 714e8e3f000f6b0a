/*
 * Static JPA metamodel for ProdutoSqlite. The provider assigns the volatile SingularAttribute
 * fields when the persistence unit boots, and they are null before that. After boot, criteria code
 * can refer to product attributes through type-checked Java references instead of strings. The
 * String constants repeat each attribute name for sorting or string-based path lookups. Both sets
 * must track the entity's field names.
 */
package br.com.galrarex.api.model.entity.sqlite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProdutoSqlite.class)
public abstract class ProdutoSqlite_ {

	/**
	 * Money and stock figures (valorCompra, valorVenda, estoqueMinimo, estoqueMaximo,
	 * quantidadeEstoque) are typed Double, so predicates built from them compare floating-point
	 * values.
	 */
	public static volatile SingularAttribute<ProdutoSqlite, String> situacao;
	public static volatile SingularAttribute<ProdutoSqlite, String> codigoInterno;
	public static volatile SingularAttribute<ProdutoSqlite, Double> valorCompra;
	/**
	 * grupo, unidade and marca point to entities rather than scalars, so a query can navigate
	 * through them, for example root.get(ProdutoSqlite_.unidade).get(UnidadeSqlite_.sigla) to
	 * filter by unit abbreviation.
	 */
	public static volatile SingularAttribute<ProdutoSqlite, GrupoSqlite> grupo;
	public static volatile SingularAttribute<ProdutoSqlite, UnidadeSqlite> unidade;
	public static volatile SingularAttribute<ProdutoSqlite, MarcaSqlite> marca;
	public static volatile SingularAttribute<ProdutoSqlite, String> imagemWebp;
	/**
	 * ncm, codigoBarras and cest are Strings here, while ProdutoCompletoSqlite_ types them as
	 * Long, so values moved between the two need conversion.
	 */
	public static volatile SingularAttribute<ProdutoSqlite, String> ncm;
	public static volatile SingularAttribute<ProdutoSqlite, String> ippt;
	public static volatile SingularAttribute<ProdutoSqlite, Long> id;
	public static volatile SingularAttribute<ProdutoSqlite, String> codigoBarras;
	public static volatile SingularAttribute<ProdutoSqlite, Double> estoqueMinimo;
	public static volatile SingularAttribute<ProdutoSqlite, String> iat;
	public static volatile SingularAttribute<ProdutoSqlite, String> nomeSemAcento;
	public static volatile SingularAttribute<ProdutoSqlite, Double> estoqueMaximo;
	public static volatile SingularAttribute<ProdutoSqlite, String> tipoItemSped;
	public static volatile SingularAttribute<ProdutoSqlite, String> nomeMaiusculo;
	public static volatile SingularAttribute<ProdutoSqlite, String> imagemPng;
	public static volatile SingularAttribute<ProdutoSqlite, Integer> peso;
	public static volatile SingularAttribute<ProdutoSqlite, String> nome;
	public static volatile SingularAttribute<ProdutoSqlite, Integer> idGrupoTributario;
	public static volatile SingularAttribute<ProdutoSqlite, String> cest;
	public static volatile SingularAttribute<ProdutoSqlite, Double> valorVenda;
	public static volatile SingularAttribute<ProdutoSqlite, Double> quantidadeEmbalagem;
	public static volatile SingularAttribute<ProdutoSqlite, Double> quantidadeEstoque;

	/**
	 * Names match the attribute fields above one to one, for example NOME_SEM_ACENTO is
	 * "nomeSemAcento".
	 */
	public static final String SITUACAO = "situacao";
	public static final String CODIGO_INTERNO = "codigoInterno";
	public static final String VALOR_COMPRA = "valorCompra";
	public static final String GRUPO = "grupo";
	public static final String UNIDADE = "unidade";
	public static final String MARCA = "marca";
	public static final String IMAGEM_WEBP = "imagemWebp";
	public static final String NCM = "ncm";
	public static final String IPPT = "ippt";
	public static final String ID = "id";
	public static final String CODIGO_BARRAS = "codigoBarras";
	public static final String ESTOQUE_MINIMO = "estoqueMinimo";
	public static final String IAT = "iat";
	public static final String NOME_SEM_ACENTO = "nomeSemAcento";
	public static final String ESTOQUE_MAXIMO = "estoqueMaximo";
	public static final String TIPO_ITEM_SPED = "tipoItemSped";
	public static final String NOME_MAIUSCULO = "nomeMaiusculo";
	public static final String IMAGEM_PNG = "imagemPng";
	public static final String PESO = "peso";
	public static final String NOME = "nome";
	public static final String ID_GRUPO_TRIBUTARIO = "idGrupoTributario";
	public static final String CEST = "cest";
	public static final String VALOR_VENDA = "valorVenda";
	public static final String QUANTIDADE_EMBALAGEM = "quantidadeEmbalagem";
	public static final String QUANTIDADE_ESTOQUE = "quantidadeEstoque";

}
