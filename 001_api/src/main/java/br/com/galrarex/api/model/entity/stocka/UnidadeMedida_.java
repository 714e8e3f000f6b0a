/*
 * Describes the persistent attributes of UnidadeMedida for type-checked Criteria queries, such as
 * root.get(UnidadeMedida_.sigla), and also gives their names as plain strings for APIs that take
 * attribute names. Each entry mirrors a field of the entity, so a field added, removed or renamed
 * there must be changed here in both forms.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * The JPA provider assigns the volatile SingularAttribute fields when the persistence unit starts,
 * and they are null before then; the String constants can be used at any time.
 */
@StaticMetamodel(UnidadeMedida.class)
public abstract class UnidadeMedida_ {

	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#sigla
	 **/
	public static volatile SingularAttribute<UnidadeMedida, String> sigla;
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#id
	 **/
	public static volatile SingularAttribute<UnidadeMedida, Long> id;
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#empresa
	 **/
	public static volatile SingularAttribute<UnidadeMedida, Empresa> empresa;
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#descricao
	 **/
	public static volatile SingularAttribute<UnidadeMedida, String> descricao;
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#origemCadastro
	 **/
	public static volatile SingularAttribute<UnidadeMedida, OrigemCadastro> origemCadastro;

	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#sigla
	 **/
	public static final String SIGLA = "sigla";
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#id
	 **/
	public static final String ID = "id";
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#empresa
	 **/
	public static final String EMPRESA = "empresa";
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#descricao
	 **/
	public static final String DESCRICAO = "descricao";
	
	/**
	 * @see br.com.galrarex.api.model.entity.stocka.UnidadeMedida#origemCadastro
	 **/
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
