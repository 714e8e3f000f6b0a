/*
 * Static JPA metamodel for Produto, filled by the provider when the persistence unit starts and
 * read by criteria queries. Besides plain columns, it exposes the attributes typed as
 * UnidadeMedida, Departamento and Empresa, and the codigos list that ProdutoCodigo rows belong to.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.UUID;

@StaticMetamodel(Produto.class)
public abstract class Produto_ {

	/**
	 * Prices and stock quantities are typed as BigDecimal, so criteria comparisons on them need
	 * BigDecimal bounds, e.g. cb.greaterThan(root.get(Produto_.precoVenda), BigDecimal.TEN).
	 */
	public static volatile SingularAttribute<Produto, BigDecimal> precoVenda;
	public static volatile SingularAttribute<Produto, String> localizacao;
	public static volatile SingularAttribute<Produto, LocalDateTime> dataRegistro;
	public static volatile SingularAttribute<Produto, BigDecimal> precoCusto;
	public static volatile SingularAttribute<Produto, UUID> idRetaguarda;
	public static volatile SingularAttribute<Produto, String> grupo;
	public static volatile SingularAttribute<Produto, String> codigoPrincipal;
	public static volatile SingularAttribute<Produto, UnidadeMedida> unidade;
	public static volatile SingularAttribute<Produto, String> descricao;
	public static volatile SingularAttribute<Produto, BigDecimal> qtdEstoque;
	public static volatile SingularAttribute<Produto, Departamento> departamento;
	public static volatile SingularAttribute<Produto, Long> id;
	public static volatile SingularAttribute<Produto, Empresa> empresa;
	public static volatile SingularAttribute<Produto, BigDecimal> estoqueMinimo;
	public static volatile SingularAttribute<Produto, OrigemCadastro> origemCadastro;
	/**
	 * A ListAttribute, so filtering by a code goes through root.join(Produto_.codigos) and then
	 * ProdutoCodigo_.valor on the joined path. A product with two matching codes then appears
	 * twice unless the query is distinct.
	 */
	public static volatile ListAttribute<Produto, ProdutoCodigo> codigos;
	public static volatile SingularAttribute<Produto, String> status;

	/**
	 * Must equal the Produto field names; a renamed field leaves these stale until a string-based
	 * query fails at run time.
	 */
	public static final String PRECO_VENDA = "precoVenda";
	public static final String LOCALIZACAO = "localizacao";
	public static final String DATA_REGISTRO = "dataRegistro";
	public static final String PRECO_CUSTO = "precoCusto";
	public static final String ID_RETAGUARDA = "idRetaguarda";
	public static final String GRUPO = "grupo";
	public static final String CODIGO_PRINCIPAL = "codigoPrincipal";
	public static final String UNIDADE = "unidade";
	public static final String DESCRICAO = "descricao";
	public static final String QTD_ESTOQUE = "qtdEstoque";
	public static final String DEPARTAMENTO = "departamento";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ESTOQUE_MINIMO = "estoqueMinimo";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String CODIGOS = "codigos";
	public static final String STATUS = "status";

}
