/*
 * Static JPA metamodel for Tarefa, filled by the persistence provider at startup and used for
 * Criteria queries. It also offers the attribute names as String constants.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(Tarefa.class)
public abstract class Tarefa_ {

	
	/**
	 * Generics cannot take primitives, so the int and boolean entity fields appear here as Integer
	 * and Boolean.
	 */
	public static volatile SingularAttribute<Tarefa, Integer> prioridade;
	public static volatile SingularAttribute<Tarefa, Boolean> concluido;
	public static volatile SingularAttribute<Tarefa, LocalDateTime> dataRegistro;
	public static volatile SingularAttribute<Tarefa, Long> id;
	public static volatile SingularAttribute<Tarefa, Empresa> empresa;
	public static volatile SingularAttribute<Tarefa, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<Tarefa, String> descricao;

	/**
	 * These values are the Java field names in Tarefa, so ORIGEM_CADASTRO is "origemCadastro" and
	 * not the column name origem_cadastro.
	 */
	public static final String PRIORIDADE = "prioridade";
	public static final String CONCLUIDO = "concluido";
	public static final String DATA_REGISTRO = "dataRegistro";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String DESCRICAO = "descricao";

}
