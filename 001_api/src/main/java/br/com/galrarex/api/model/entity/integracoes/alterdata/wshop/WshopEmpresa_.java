/*
 * JPA static metamodel for WshopEmpresa that gives Criteria queries typed handles for the five
 * string attributes.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopEmpresa.class)
public abstract class WshopEmpresa_ {

	
	/**
	 * codigoEmpresa is the entity's identifier. Other metamodels here, such as WshopEstoque_ and
	 * WshopInventario_, also expose a String codigoEmpresa, which a query can match against it.
	 */
	public static volatile SingularAttribute<WshopEmpresa, String> codigoEmpresa;
	public static volatile SingularAttribute<WshopEmpresa, String> codigoChamada;
	public static volatile SingularAttribute<WshopEmpresa, String> nome;
	public static volatile SingularAttribute<WshopEmpresa, String> cnpj;
	public static volatile SingularAttribute<WshopEmpresa, String> ie;

	/**
	 * These name constants must stay equal to the entity field names.
	 */
	public static final String CODIGO_EMPRESA = "codigoEmpresa";
	public static final String CODIGO_CHAMADA = "codigoChamada";
	public static final String NOME = "nome";
	public static final String CNPJ = "cnpj";
	public static final String IE = "ie";

}
