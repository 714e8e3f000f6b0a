/*
 * JPA static metamodel for WshopEstoque that lets Criteria queries refer to stock attributes with
 * compile-time types. Most attributes are Double quantities (qt prefix) or values (vl prefix).
 * Many come in pairs, where a plain attribute has a companion ending in 2 of the same type. Only
 * idDetalheProduto, codigoEmpresa, stExp and dataHoraReferencia are not numeric. The provider
 * fills the volatile handles at startup. The string constants carry the same names for APIs that
 * take attribute names.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(WshopEstoque.class)
public abstract class WshopEstoque_ {

	
	/**
	 * Each Double here is a wrapper type, so a column can come back null. Summing or comparing in
	 * Java needs a null check first.
	 */
	public static volatile SingularAttribute<WshopEstoque, Double> vlCustoMedio;
	/**
	 * qtPedida, vlDevolucao and qtDevolucao have no companion ending in 2. Every other qt or vl
	 * attribute in this class has one.
	 */
	public static volatile SingularAttribute<WshopEstoque, Double> qtPedida;
	public static volatile SingularAttribute<WshopEstoque, Double> vlVenda2;
	public static volatile SingularAttribute<WshopEstoque, Double> qtVenda;
	public static volatile SingularAttribute<WshopEstoque, Double> vlDevolucao;
	/**
	 * The product detail is held as a plain String id, not as an association. Joining to product
	 * data needs an explicit condition on this value.
	 */
	public static volatile SingularAttribute<WshopEstoque, String> idDetalheProduto;
	public static volatile SingularAttribute<WshopEstoque, Double> qtEstoque;
	public static volatile SingularAttribute<WshopEstoque, Double> vlEstoque2;
	public static volatile SingularAttribute<WshopEstoque, Double> qtCompra2;
	public static volatile SingularAttribute<WshopEstoque, Double> qtEntrada2;
	public static volatile SingularAttribute<WshopEstoque, Double> vlVenda;
	public static volatile SingularAttribute<WshopEstoque, Double> vlSaidaAjuste;
	public static volatile SingularAttribute<WshopEstoque, Double> qtCompra;
	public static volatile SingularAttribute<WshopEstoque, Double> vlCompra;
	public static volatile SingularAttribute<WshopEstoque, Double> qtVenda2;
	public static volatile SingularAttribute<WshopEstoque, Double> qtSaida;
	public static volatile SingularAttribute<WshopEstoque, Double> vlEntrada;
	public static volatile SingularAttribute<WshopEstoque, Double> vlSaida2;
	public static volatile SingularAttribute<WshopEstoque, Double> vlSaida;
	public static volatile SingularAttribute<WshopEstoque, Double> vlCusto2;
	public static volatile SingularAttribute<WshopEstoque, Double> qtEntrada;
	public static volatile SingularAttribute<WshopEstoque, Double> vlEntrada2;
	/**
	 * codigoEmpresa is a String, so it can be compared directly with WshopEmpresa's codigoEmpresa
	 * key.
	 */
	public static volatile SingularAttribute<WshopEstoque, String> codigoEmpresa;
	/**
	 * This attribute is spelled vlestoque, in lowercase, while its companion is vlEstoque2. Paths
	 * and constants must use this exact spelling.
	 */
	public static volatile SingularAttribute<WshopEstoque, Double> vlestoque;
	public static volatile SingularAttribute<WshopEstoque, Double> qtEstoque2;
	public static volatile SingularAttribute<WshopEstoque, Double> vlCompra2;
	public static volatile SingularAttribute<WshopEstoque, Double> vlSaidaAjuste2;
	/**
	 * This is the only temporal attribute. It is a LocalDateTime, so filtering stock by a
	 * reference moment compares date and time together.
	 */
	public static volatile SingularAttribute<WshopEstoque, LocalDateTime> dataHoraReferencia;
	/**
	 * stExp is the only plain String attribute besides the two keys.
	 */
	public static volatile SingularAttribute<WshopEstoque, String> stExp;
	public static volatile SingularAttribute<WshopEstoque, Double> vlCusto;
	public static volatile SingularAttribute<WshopEstoque, Double> vlCustoMedio2;
	public static volatile SingularAttribute<WshopEstoque, Double> qtDevolucao;
	public static volatile SingularAttribute<WshopEstoque, Double> qtSaida2;

	/**
	 * Each constant mirrors the field name of its handle. For example, VL_CUSTO_MEDIO is
	 * "vlCustoMedio", and root.get(VL_CUSTO_MEDIO) resolves the same attribute as the typed
	 * handle.
	 */
	public static final String VL_CUSTO_MEDIO = "vlCustoMedio";
	public static final String QT_PEDIDA = "qtPedida";
	public static final String VL_VENDA2 = "vlVenda2";
	public static final String QT_VENDA = "qtVenda";
	public static final String VL_DEVOLUCAO = "vlDevolucao";
	public static final String ID_DETALHE_PRODUTO = "idDetalheProduto";
	public static final String QT_ESTOQUE = "qtEstoque";
	public static final String VL_ESTOQUE2 = "vlEstoque2";
	public static final String QT_COMPRA2 = "qtCompra2";
	public static final String QT_ENTRADA2 = "qtEntrada2";
	public static final String VL_VENDA = "vlVenda";
	public static final String VL_SAIDA_AJUSTE = "vlSaidaAjuste";
	public static final String QT_COMPRA = "qtCompra";
	public static final String VL_COMPRA = "vlCompra";
	public static final String QT_VENDA2 = "qtVenda2";
	public static final String QT_SAIDA = "qtSaida";
	public static final String VL_ENTRADA = "vlEntrada";
	public static final String VL_SAIDA2 = "vlSaida2";
	public static final String VL_SAIDA = "vlSaida";
	public static final String VL_CUSTO2 = "vlCusto2";
	public static final String QT_ENTRADA = "qtEntrada";
	public static final String VL_ENTRADA2 = "vlEntrada2";
	public static final String CODIGO_EMPRESA = "codigoEmpresa";
	/**
	 * The constant name is VLESTOQUE, with no underscore, because it follows the field spelling
	 * vlestoque. Renaming the field in the entity means changing this constant as well.
	 */
	public static final String VLESTOQUE = "vlestoque";
	public static final String QT_ESTOQUE2 = "qtEstoque2";
	public static final String VL_COMPRA2 = "vlCompra2";
	public static final String VL_SAIDA_AJUSTE2 = "vlSaidaAjuste2";
	public static final String DATA_HORA_REFERENCIA = "dataHoraReferencia";
	public static final String ST_EXP = "stExp";
	public static final String VL_CUSTO = "vlCusto";
	public static final String VL_CUSTO_MEDIO2 = "vlCustoMedio2";
	public static final String QT_DEVOLUCAO = "qtDevolucao";
	public static final String QT_SAIDA2 = "qtSaida2";

}
