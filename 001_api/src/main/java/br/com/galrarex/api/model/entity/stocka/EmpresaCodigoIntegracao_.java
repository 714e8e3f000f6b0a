/*
 * Static JPA metamodel for EmpresaCodigoIntegracao, letting Criteria queries filter by idEmpresa,
 * tipo or codigo through typed paths; the provider fills the volatile fields at startup.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

@StaticMetamodel(EmpresaCodigoIntegracao.class)
public abstract class EmpresaCodigoIntegracao_ {

	public static volatile SingularAttribute<EmpresaCodigoIntegracao, String> tipo;
	public static volatile SingularAttribute<EmpresaCodigoIntegracao, String> codigo;
	public static volatile SingularAttribute<EmpresaCodigoIntegracao, LocalDateTime> dataAtualizacao;
	public static volatile SingularAttribute<EmpresaCodigoIntegracao, UUID> idEmpresa;
	public static volatile SingularAttribute<EmpresaCodigoIntegracao, UUID> id;

	/**
	 * These names must stay equal to the entity's field names, since string-based paths fail only
	 * at runtime.
	 */
	public static final String TIPO = "tipo";
	public static final String CODIGO = "codigo";
	public static final String DATA_ATUALIZACAO = "dataAtualizacao";
	public static final String ID_EMPRESA = "idEmpresa";
	public static final String ID = "id";

}
