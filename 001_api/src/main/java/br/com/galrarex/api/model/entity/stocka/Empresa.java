/*
 * Maps a company row in the empresa table, and Envers records every change to it in
 * _audit_empresa. Lombok generates the accessors, builder and constructors. Builder.Default keeps
 * the field initializers for builder-made instances, so they also start with origin STOCKA_LOCAL,
 * ativo true and homologado false. Hibernate fills the two timestamps when the row is saved.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "empresa")
@AuditTable("_audit_empresa")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class Empresa {

	@Enumerated(EnumType.STRING)
	@Column(name = "origem_cadastro")
	@Builder.Default
	private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

	/**
	 * No generator is declared, so the caller must assign the UUID before persisting;
	 * updatable=false keeps it fixed afterwards.
	 */
	@Id
	@Column(name = "id", updatable = false, nullable = false, columnDefinition = "uuid")
	private UUID id;

	@Column(nullable = false, length = 20)
	private String codigo;

	@Column(name = "codigo_externo", length = 50)
	private String codigoExterno;

	@Column(name = "razao_social", nullable = false)
	private String razaoSocial;

	@Column(name = "nome_fantasia")
	private String nomeFantasia;

	/**
	 * Length 14 fits a CNPJ stored as its 14 digits only; the punctuated form is longer and would
	 * not fit.
	 */
	@Column(length = 14)
	private String cnpj;

	@Column(nullable = false)
	@Builder.Default
	private Boolean ativo = true;

	@Column(nullable = false)
	@Builder.Default
	private Boolean homologado = false;

	@Column(name = "id_instalacao_origem")
	private UUID idInstalacaoOrigem;

	@Column(name = "url_logo", columnDefinition = "text")
	private String urlLogo;

	/**
	 * Hibernate sets this when the row is inserted and data_atualizacao on each update, so values
	 * assigned by callers do not decide what is stored.
	 */
	@CreationTimestamp
	@Column(name = "data_registro")
	private LocalDateTime dataRegistro;

	@UpdateTimestamp
	@Column(name = "data_atualizacao")
	private LocalDateTime dataAtualizacao;

}
