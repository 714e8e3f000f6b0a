/*
 * JPA static metamodel for ListaPresenteItem. The persistence provider fills the volatile
 * attribute fields when it starts, so Criteria queries can refer to item attributes with checked
 * types. Those fields stay null until the persistence unit is up.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;

@StaticMetamodel(ListaPresenteItem.class)
public abstract class ListaPresenteItem_ {

	public static volatile SingularAttribute<ListaPresenteItem, BigDecimal> qtde;
	public static volatile SingularAttribute<ListaPresenteItem, Produto> produto;
	public static volatile SingularAttribute<ListaPresenteItem, ListaPresente> listaPresente;
	public static volatile SingularAttribute<ListaPresenteItem, Long> id;
	public static volatile SingularAttribute<ListaPresenteItem, Empresa> empresa;
	public static volatile SingularAttribute<ListaPresenteItem, OrigemCadastro> origemCadastro;

	/**
	 * These strings must equal the field names in ListaPresenteItem. Renaming a field without
	 * changing them breaks name-based queries at run time.
	 */
	public static final String QTDE = "qtde";
	public static final String PRODUTO = "produto";
	public static final String LISTA_PRESENTE = "listaPresente";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
