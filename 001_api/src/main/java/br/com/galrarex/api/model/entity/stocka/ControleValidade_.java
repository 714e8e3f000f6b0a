/*
 * Static JPA metamodel for ControleValidade, used by criteria queries to name entity fields with
 * type checking instead of bare strings. The persistence provider fills each SingularAttribute
 * when the persistence unit starts, so each one reads as null before then. The String constants
 * give the same names to APIs that take plain names. Every attribute and constant must match a
 * field of ControleValidade, so renaming a field there means renaming it here too.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDate;
import java.time.LocalDateTime;

@StaticMetamodel(ControleValidade.class)
public abstract class ControleValidade_ {

	/**
	 * volatile so the values the provider writes at startup are visible to threads that read them
	 * later.
	 */
	public static volatile SingularAttribute<ControleValidade, Integer> notificarEm;
	public static volatile SingularAttribute<ControleValidade, String> localizacao;
	public static volatile SingularAttribute<ControleValidade, String> lote;
	public static volatile SingularAttribute<ControleValidade, LocalDateTime> atualizadoEm;
	public static volatile SingularAttribute<ControleValidade, String> observacoes;
	public static volatile SingularAttribute<ControleValidade, Produto> produto;
	public static volatile SingularAttribute<ControleValidade, LocalDate> dataVencimento;
	public static volatile SingularAttribute<ControleValidade, LocalDateTime> criadoEm;
	public static volatile SingularAttribute<ControleValidade, Departamento> departamento;
	public static volatile SingularAttribute<ControleValidade, Usuario> usuario;
	public static volatile SingularAttribute<ControleValidade, Long> id;
	public static volatile SingularAttribute<ControleValidade, Empresa> empresa;
	public static volatile SingularAttribute<ControleValidade, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<ControleValidade, String> status;

	/**
	 * These are Java field names, not column names: NOTIFICAR_EM is notificarEm, not notificar_em.
	 */
	public static final String NOTIFICAR_EM = "notificarEm";
	public static final String LOCALIZACAO = "localizacao";
	public static final String LOTE = "lote";
	public static final String ATUALIZADO_EM = "atualizadoEm";
	public static final String OBSERVACOES = "observacoes";
	public static final String PRODUTO = "produto";
	public static final String DATA_VENCIMENTO = "dataVencimento";
	public static final String CRIADO_EM = "criadoEm";
	public static final String DEPARTAMENTO = "departamento";
	public static final String USUARIO = "usuario";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String STATUS = "status";

}
