/*
 * Static JPA metamodel for WshopDetalheProduto, giving typed attribute handles and attribute-name
 * strings for Criteria queries over the product detail entity. The persistence provider fills the
 * volatile attribute fields when the persistence unit starts, so they are null before that. The
 * string constants can be used at any time.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@StaticMetamodel(WshopDetalheProduto.class)
public abstract class WshopDetalheProduto_ {

	/**
	 * Each handle and each constant must match an entity field name exactly. If a field in
	 * WshopDetalheProduto is renamed without updating both, the queries built from them break.
	 */
	public static volatile SingularAttribute<WshopDetalheProduto, BigDecimal> precoVenda;
	public static volatile SingularAttribute<WshopDetalheProduto, String> localizacao;
	public static volatile SingularAttribute<WshopDetalheProduto, WshopProduto> produto;
	public static volatile ListAttribute<WshopDetalheProduto, WshopValidadeProduto> validades;
	public static volatile SingularAttribute<WshopDetalheProduto, LocalDateTime> dataRegistro;
	public static volatile SingularAttribute<WshopDetalheProduto, BigDecimal> precoCusto;
	public static volatile SingularAttribute<WshopDetalheProduto, String> idDetalhe;
	public static volatile SingularAttribute<WshopDetalheProduto, String> codigoPrincipal;
	public static volatile SingularAttribute<WshopDetalheProduto, String> descricao;
	public static volatile ListAttribute<WshopDetalheProduto, WshopCodigo> codigos;

	/**
	 * Plain names for APIs that take attribute paths as strings, such as root.get(PRECO_VENDA).
	 */
	public static final String PRECO_VENDA = "precoVenda";
	public static final String LOCALIZACAO = "localizacao";
	public static final String PRODUTO = "produto";
	public static final String VALIDADES = "validades";
	public static final String DATA_REGISTRO = "dataRegistro";
	public static final String PRECO_CUSTO = "precoCusto";
	public static final String ID_DETALHE = "idDetalhe";
	public static final String CODIGO_PRINCIPAL = "codigoPrincipal";
	public static final String DESCRICAO = "descricao";
	public static final String CODIGOS = "codigos";
}
