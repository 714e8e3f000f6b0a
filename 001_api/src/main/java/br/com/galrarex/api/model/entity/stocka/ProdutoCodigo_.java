/*
 * Static JPA metamodel for ProdutoCodigo. The provider fills the volatile attribute fields when
 * the persistence unit starts, and criteria queries use them for type-checked paths.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProdutoCodigo.class)
public abstract class ProdutoCodigo_ {

	public static volatile SingularAttribute<ProdutoCodigo, String> tipo;
	public static volatile SingularAttribute<ProdutoCodigo, Produto> produto;
	public static volatile SingularAttribute<ProdutoCodigo, String> valor;
	public static volatile SingularAttribute<ProdutoCodigo, Long> id;
	public static volatile SingularAttribute<ProdutoCodigo, Empresa> empresa;
	public static volatile SingularAttribute<ProdutoCodigo, OrigemCadastro> origemCadastro;

	/**
	 * These names must match the ProdutoCodigo field names exactly, because string-based paths and
	 * sorts resolve them only at run time.
	 */
	public static final String TIPO = "tipo";
	public static final String PRODUTO = "produto";
	public static final String VALOR = "valor";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
