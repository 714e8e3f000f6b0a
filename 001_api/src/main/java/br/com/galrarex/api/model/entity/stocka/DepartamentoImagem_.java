/*
 * Static JPA metamodel of DepartamentoImagem, giving type-checked attribute handles for Criteria
 * queries and specifications.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DepartamentoImagem.class)
public abstract class DepartamentoImagem_ {

	/**
	 * The JPA provider fills these volatile fields when the persistence unit starts. They are null
	 * before then, so static code that runs earlier must not read them.
	 */
	public static volatile SingularAttribute<DepartamentoImagem, String> tipo;
	public static volatile SingularAttribute<DepartamentoImagem, Long> tamanho;
	public static volatile SingularAttribute<DepartamentoImagem, byte[]> bytes;
	public static volatile SingularAttribute<DepartamentoImagem, Departamento> departamento;
	public static volatile SingularAttribute<DepartamentoImagem, Long> id;
	public static volatile SingularAttribute<DepartamentoImagem, Empresa> empresa;
	public static volatile SingularAttribute<DepartamentoImagem, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<DepartamentoImagem, String> descricao;

	/**
	 * Plain attribute names for string paths such as root.get(TIPO). Each must equal the matching
	 * field name in DepartamentoImagem, or the query fails at runtime.
	 */
	public static final String TIPO = "tipo";
	public static final String TAMANHO = "tamanho";
	public static final String BYTES = "bytes";
	public static final String DEPARTAMENTO = "departamento";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String DESCRICAO = "descricao";

}
