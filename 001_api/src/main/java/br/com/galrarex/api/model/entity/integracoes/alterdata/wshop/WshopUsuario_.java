/*
 * Static JPA metamodel for WshopUsuario: typed attribute handles for Criteria queries plus
 * matching name constants. The provider fills the volatile fields when the persistence unit
 * starts, and they stay null before that.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopUsuario.class)
public abstract class WshopUsuario_ {

	public static volatile SingularAttribute<WshopUsuario, String> senha;
	public static volatile SingularAttribute<WshopUsuario, Boolean> desativado;
	public static volatile SingularAttribute<WshopUsuario, Long> id;
	public static volatile SingularAttribute<WshopUsuario, String> login;
	public static volatile SingularAttribute<WshopUsuario, String> email;
	public static volatile SingularAttribute<WshopUsuario, String> nomeCompleto;

	/**
	 * String names work before the metamodel is filled and must match the entity fields exactly.
	 */
	public static final String SENHA = "senha";
	public static final String DESATIVADO = "desativado";
	public static final String ID = "id";
	public static final String LOGIN = "login";
	public static final String EMAIL = "email";
	public static final String NOME_COMPLETO = "nomeCompleto";

}
