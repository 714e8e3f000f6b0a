/*
 * Static JPA metamodel for ProdutoImagem, filled by the provider at startup. It lets criteria
 * queries name the attributes with checked types, including the byte[] image content and the Long
 * tamanho.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProdutoImagem.class)
public abstract class ProdutoImagem_ {

	public static volatile SingularAttribute<ProdutoImagem, String> tipo;
	public static volatile SingularAttribute<ProdutoImagem, Long> tamanho;
	public static volatile SingularAttribute<ProdutoImagem, Produto> produto;
	public static volatile SingularAttribute<ProdutoImagem, byte[]> bytes;
	public static volatile SingularAttribute<ProdutoImagem, Long> id;
	public static volatile SingularAttribute<ProdutoImagem, Empresa> empresa;
	public static volatile SingularAttribute<ProdutoImagem, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<ProdutoImagem, String> descricao;

	/**
	 * String forms of the same attributes. Each must equal the field name in ProdutoImagem,
	 * because paths built from strings only fail when the query runs.
	 */
	public static final String TIPO = "tipo";
	public static final String TAMANHO = "tamanho";
	public static final String PRODUTO = "produto";
	public static final String BYTES = "bytes";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String DESCRICAO = "descricao";

}
