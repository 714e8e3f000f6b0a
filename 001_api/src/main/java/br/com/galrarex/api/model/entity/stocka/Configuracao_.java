/*
 * Static JPA metamodel for Configuracao, exposing its valor, id, origemCadastro and descricao
 * attributes for Criteria queries; the provider populates the attribute fields at startup, and the
 * constants repeat their names as strings.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Configuracao.class)
public abstract class Configuracao_ {

	public static volatile SingularAttribute<Configuracao, String> valor;
	public static volatile SingularAttribute<Configuracao, Long> id;
	public static volatile SingularAttribute<Configuracao, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<Configuracao, String> descricao;

	public static final String VALOR = "valor";
	public static final String ID = "id";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String DESCRICAO = "descricao";

}
