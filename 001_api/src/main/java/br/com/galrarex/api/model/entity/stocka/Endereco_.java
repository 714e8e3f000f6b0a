/*
 * Static JPA metamodel for Endereco, giving typed attribute handles and name constants for
 * building criteria queries over storage addresses.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

/**
 * This class is bound to Endereco, and the provider sets these fields at startup; it is abstract
 * because it is never instantiated.
 */
@StaticMetamodel(Endereco.class)
public abstract class Endereco_ {

	
	public static volatile SingularAttribute<Endereco, String> codigo;
	public static volatile SingularAttribute<Endereco, Boolean> ativo;
	public static volatile SingularAttribute<Endereco, String> qrCodeData;
	public static volatile SingularAttribute<Endereco, String> prateleira;
	public static volatile SingularAttribute<Endereco, LocalDateTime> criadoEm;
	public static volatile SingularAttribute<Endereco, LocalDateTime> atualizadoEm;
	public static volatile SingularAttribute<Endereco, UUID> idRetaguarda;
	public static volatile SingularAttribute<Endereco, String> corredor;
	public static volatile SingularAttribute<Endereco, Long> id;
	/**
	 * This is the Empresa-typed handle used to join or filter addresses by their owning company,
	 * for example root.get(Endereco_.empresa).
	 */
	public static volatile SingularAttribute<Endereco, Empresa> empresa;
	public static volatile SingularAttribute<Endereco, String> modulo;
	public static volatile SingularAttribute<Endereco, OrigemCadastro> origemCadastro;

	/**
	 * These strings must match Endereco's field names exactly, or name-based lookups will not
	 * resolve the attribute.
	 */
	public static final String CODIGO = "codigo";
	public static final String ATIVO = "ativo";
	public static final String QR_CODE_DATA = "qrCodeData";
	public static final String PRATELEIRA = "prateleira";
	public static final String CRIADO_EM = "criadoEm";
	public static final String ATUALIZADO_EM = "atualizadoEm";
	public static final String ID_RETAGUARDA = "idRetaguarda";
	public static final String CORREDOR = "corredor";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String MODULO = "modulo";
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
