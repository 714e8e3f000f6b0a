/*
 * Static JPA metamodel for WshopValidadeProduto: typed handles and name constants for its expiry
 * date, product link and id, filled by the provider at startup.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(WshopValidadeProduto.class)
public abstract class WshopValidadeProduto_ {

	public static volatile SingularAttribute<WshopValidadeProduto, LocalDateTime> dtValidade;
	/**
	 * Lets Criteria queries join to the product detail.
	 */
	public static volatile SingularAttribute<WshopValidadeProduto, WshopDetalheProduto> produto;
	public static volatile SingularAttribute<WshopValidadeProduto, String> id;

	public static final String DT_VALIDADE = "dtValidade";
	public static final String PRODUTO = "produto";
	public static final String ID = "id";

}
