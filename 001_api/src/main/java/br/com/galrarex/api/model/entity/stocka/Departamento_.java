/*
 * Static JPA metamodel of Departamento, exposing typed attributes and name constants for
 * idExterno, id, empresa, descricao and origemCadastro in Criteria queries.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Departamento.class)
public abstract class Departamento_ {

	/**
	 * Set by the provider at startup and null before that. The String constants below must stay
	 * equal to the entity's field names.
	 */
	public static volatile SingularAttribute<Departamento, String> idExterno;
	public static volatile SingularAttribute<Departamento, Long> id;
	public static volatile SingularAttribute<Departamento, Empresa> empresa;
	public static volatile SingularAttribute<Departamento, String> descricao;
	public static volatile SingularAttribute<Departamento, OrigemCadastro> origemCadastro;

	public static final String ID_EXTERNO = "idExterno";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String DESCRICAO = "descricao";
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
