/*
 * Static JPA metamodel of Contagem, used to build type-safe criteria queries and sorts. The
 * persistence provider fills the volatile attribute fields at startup, so they stay null until the
 * persistence unit is initialized. The string constants carry the same attribute names and work
 * before that, for example in sort parameters. Each entry must match a Contagem field name and
 * type exactly, or queries that use it fail.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(Contagem.class)
public abstract class Contagem_ {

	public static volatile SingularAttribute<Contagem, ESituacaoInventario> situacao;
	/**
	 * ListAttribute rather than SingularAttribute, since the mapped field is a List. Joins through
	 * it reach Subcontagem rows.
	 */
	public static volatile ListAttribute<Contagem, Subcontagem> subcontagens;
	public static volatile SingularAttribute<Contagem, Integer> ciclo;
	public static volatile SingularAttribute<Contagem, LocalDateTime> dataFim;
	public static volatile SingularAttribute<Contagem, LocalDateTime> dataAtualizacao;
	public static volatile SingularAttribute<Contagem, Long> id;
	public static volatile SingularAttribute<Contagem, LocalDateTime> dataInicio;
	public static volatile SingularAttribute<Contagem, Inventario> inventario;
	public static volatile SingularAttribute<Contagem, LocalDateTime> dataCriacao;
	public static volatile SingularAttribute<Contagem, Long> idUsuarioCriacao;
	public static volatile SingularAttribute<Contagem, String> descricao;

	/**
	 * These names must equal the Java field names, not the column names, which is why DATA_FIM is
	 * dataFim and not data_fim.
	 */
	public static final String SITUACAO = "situacao";
	public static final String SUBCONTAGENS = "subcontagens";
	public static final String CICLO = "ciclo";
	public static final String DATA_FIM = "dataFim";
	public static final String DATA_ATUALIZACAO = "dataAtualizacao";
	public static final String ID = "id";
	public static final String DATA_INICIO = "dataInicio";
	public static final String INVENTARIO = "inventario";
	public static final String DATA_CRIACAO = "dataCriacao";
	public static final String ID_USUARIO_CRIACAO = "idUsuarioCriacao";
	public static final String DESCRICAO = "descricao";

}
