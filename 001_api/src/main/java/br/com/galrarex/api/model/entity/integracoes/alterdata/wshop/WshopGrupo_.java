/*
 * JPA static metamodel for WshopGrupo with typed handles and name constants for id and descricao.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopGrupo.class)
public abstract class WshopGrupo_ {

	
	public static volatile SingularAttribute<WshopGrupo, String> id;
	public static volatile SingularAttribute<WshopGrupo, String> descricao;

	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";

}
