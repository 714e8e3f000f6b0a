/*
 * JPA static metamodel for WshopDocumento that gives Criteria queries typed handles for each
 * mapped attribute. This includes the links from a document to its items and to its operation.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.time.LocalTime;

@StaticMetamodel(WshopDocumento.class)
public abstract class WshopDocumento_ {

	
	/**
	 * The emission timestamp is a LocalDateTime, while hrReferencia is a separate LocalTime with
	 * no date part. Queries that filter by moment must combine the two or choose one of them.
	 */
	public static volatile SingularAttribute<WshopDocumento, LocalDateTime> dtEmissao;
	/**
	 * A ListAttribute marks itens as a List collection of WshopDocumentoItem, so Criteria code
	 * reaches it through a join, not a plain path get.
	 */
	public static volatile ListAttribute<WshopDocumento, WshopDocumentoItem> itens;
	public static volatile SingularAttribute<WshopDocumento, String> numero;
	/**
	 * Typed as WshopOperacao, so the operation is an association that queries can navigate into,
	 * for example to its tipo or codigo.
	 */
	public static volatile SingularAttribute<WshopDocumento, WshopOperacao> operacao;
	public static volatile SingularAttribute<WshopDocumento, String> usuario;
	public static volatile SingularAttribute<WshopDocumento, String> id;
	public static volatile SingularAttribute<WshopDocumento, LocalTime> hrReferencia;

	public static final String DT_EMISSAO = "dtEmissao";
	public static final String ITENS = "itens";
	public static final String NUMERO = "numero";
	public static final String OPERACAO = "operacao";
	public static final String USUARIO = "usuario";
	public static final String ID = "id";
	public static final String HR_REFERENCIA = "hrReferencia";

}
