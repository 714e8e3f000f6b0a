/*
 * Static JPA metamodel for ConfiguracaoIntegracao: the persistence provider fills each
 * SingularAttribute at startup so Criteria queries can name the entity's fields with type
 * checking. The String constants give the same attribute names for APIs that take plain names, and
 * both sets must match the entity's field names exactly.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

@StaticMetamodel(ConfiguracaoIntegracao.class)
public abstract class ConfiguracaoIntegracao_ {

	/**
	 * Volatile because the provider writes these after class loading; they stay null until the
	 * persistence unit is initialised.
	 */
	public static volatile SingularAttribute<ConfiguracaoIntegracao, EAmbiente> ambiente;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, LocalDateTime> ultimoHeartbeat;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, UUID> idInstalacao;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, UUID> id;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, Empresa> empresa;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, LocalDateTime> ultimaSincronizacao;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, LocalDateTime> ultimaSincronizacaoSucesso;
	public static volatile SingularAttribute<ConfiguracaoIntegracao, OrigemCadastro> origemCadastro;
	/**
	 * Typed as Boolean because the metamodel boxes the entity's primitive boolean field.
	 */
	public static volatile SingularAttribute<ConfiguracaoIntegracao, Boolean> sincronizacaoAtiva;

	public static final String AMBIENTE = "ambiente";
	public static final String ULTIMO_HEARTBEAT = "ultimoHeartbeat";
	public static final String ID_INSTALACAO = "idInstalacao";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ULTIMA_SINCRONIZACAO = "ultimaSincronizacao";
	public static final String ULTIMA_SINCRONIZACAO_SUCESSO = "ultimaSincronizacaoSucesso";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String SINCRONIZACAO_ATIVA = "sincronizacaoAtiva";

}
