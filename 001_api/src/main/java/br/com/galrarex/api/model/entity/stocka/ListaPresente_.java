/*
 * JPA static metamodel for ListaPresente. The provider sets its typed attribute fields at startup
 * for Criteria queries, and the string constants give the same attribute names.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(ListaPresente.class)
public abstract class ListaPresente_ {

	public static volatile SingularAttribute<ListaPresente, LocalDateTime> dataRegistro;
	public static volatile SingularAttribute<ListaPresente, Long> id;
	public static volatile SingularAttribute<ListaPresente, Empresa> empresa;
	public static volatile SingularAttribute<ListaPresente, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<ListaPresente, String> descricao;

	/**
	 * These names must follow the entity's field names.
	 */
	public static final String DATA_REGISTRO = "dataRegistro";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String DESCRICAO = "descricao";

}
