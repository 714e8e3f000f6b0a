/*
 * JPA static metamodel for WshopDocumentoItem that gives type-checked attribute handles to
 * Criteria queries.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;

@StaticMetamodel(WshopDocumentoItem.class)
public abstract class WshopDocumentoItem_ {

	
	/**
	 * The persistence provider fills these volatile handles when it starts, so they are null
	 * before that.
	 */
	public static volatile SingularAttribute<WshopDocumentoItem, BigDecimal> qtde;
	public static volatile SingularAttribute<WshopDocumentoItem, WshopDetalheProduto> produto;
	public static volatile SingularAttribute<WshopDocumentoItem, String> id;

	/**
	 * These names must match the entity's field names exactly, or string-based lookups fail.
	 */
	public static final String QTDE = "qtde";
	public static final String PRODUTO = "produto";
	public static final String ID = "id";

}
