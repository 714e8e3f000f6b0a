/*
 * Static JPA metamodel for Empresa: one typed SingularAttribute per persistent attribute, plus a
 * matching string constant, so criteria queries can refer to Empresa's attributes without
 * hand-typed names.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

/**
 * The persistence provider binds this class to Empresa and assigns each static attribute field
 * when the persistence unit starts. The class is abstract because it is never instantiated.
 */
@StaticMetamodel(Empresa.class)
public abstract class Empresa_ {

	
	/**
	 * These volatile fields stay null until the provider fills them, so they can only be used
	 * after bootstrap has finished.
	 */
	public static volatile SingularAttribute<Empresa, String> codigo;
	public static volatile SingularAttribute<Empresa, Boolean> ativo;
	public static volatile SingularAttribute<Empresa, LocalDateTime> dataRegistro;
	public static volatile SingularAttribute<Empresa, String> cnpj;
	public static volatile SingularAttribute<Empresa, String> urlLogo;
	public static volatile SingularAttribute<Empresa, String> codigoExterno;
	public static volatile SingularAttribute<Empresa, String> nomeFantasia;
	public static volatile SingularAttribute<Empresa, LocalDateTime> dataAtualizacao;
	public static volatile SingularAttribute<Empresa, UUID> idInstalacaoOrigem;
	public static volatile SingularAttribute<Empresa, UUID> id;
	public static volatile SingularAttribute<Empresa, Boolean> homologado;
	public static volatile SingularAttribute<Empresa, String> razaoSocial;
	public static volatile SingularAttribute<Empresa, OrigemCadastro> origemCadastro;

	/**
	 * Each constant must equal the matching attribute name in Empresa exactly, because name-based
	 * APIs such as Root.get(String) resolve attributes by these strings.
	 */
	public static final String CODIGO = "codigo";
	public static final String ATIVO = "ativo";
	public static final String DATA_REGISTRO = "dataRegistro";
	public static final String CNPJ = "cnpj";
	public static final String URL_LOGO = "urlLogo";
	public static final String CODIGO_EXTERNO = "codigoExterno";
	public static final String NOME_FANTASIA = "nomeFantasia";
	public static final String DATA_ATUALIZACAO = "dataAtualizacao";
	public static final String ID_INSTALACAO_ORIGEM = "idInstalacaoOrigem";
	public static final String ID = "id";
	public static final String HOMOLOGADO = "homologado";
	public static final String RAZAO_SOCIAL = "razaoSocial";
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
