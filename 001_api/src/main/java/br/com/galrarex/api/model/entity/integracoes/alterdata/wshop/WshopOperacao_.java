/*
 * JPA static metamodel for WshopOperacao that exposes four String attributes. WshopDocumento_
 * reaches this entity through its operacao handle.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopOperacao.class)
public abstract class WshopOperacao_ {

	
	/**
	 * The operation has both an id and a separate codigo. Queries should choose which one to
	 * filter on.
	 */
	public static volatile SingularAttribute<WshopOperacao, String> codigo;
	public static volatile SingularAttribute<WshopOperacao, String> tipo;
	public static volatile SingularAttribute<WshopOperacao, String> id;
	public static volatile SingularAttribute<WshopOperacao, String> descricao;

	public static final String CODIGO = "codigo";
	public static final String TIPO = "tipo";
	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";

}
