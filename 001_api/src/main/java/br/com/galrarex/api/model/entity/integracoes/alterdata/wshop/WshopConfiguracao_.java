/*
 * Static metamodel for WshopConfiguracao, letting Criteria queries filter settings by attribute
 * rather than raw column text.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopConfiguracao.class)
public abstract class WshopConfiguracao_ {

	/**
	 * The provider assigns these when the persistence unit starts, so using them earlier yields
	 * null.
	 */
	public static volatile SingularAttribute<WshopConfiguracao, Double> indice;
	public static volatile SingularAttribute<WshopConfiguracao, String> ident;
	public static volatile SingularAttribute<WshopConfiguracao, String> name;
	public static volatile SingularAttribute<WshopConfiguracao, String> section;
	public static volatile SingularAttribute<WshopConfiguracao, String> value;

	/**
	 * Each constant equals its attribute's field name, so it must change whenever that field is
	 * renamed.
	 */
	public static final String INDICE = "indice";
	public static final String IDENT = "ident";
	public static final String NAME = "name";
	public static final String SECTION = "section";
	public static final String VALUE = "value";

}
