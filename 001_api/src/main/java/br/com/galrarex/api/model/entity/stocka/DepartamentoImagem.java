/*
 * Maps one department image to the departamento_imagem table: the raw bytes with a description,
 * type and size, a link to a Departamento and an optional link to an Empresa. Envers writes each
 * change to _audit_departamento_imagem, and Lombok supplies the accessors, equality, builder and
 * constructors.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Data
@Entity
@Audited
@Table(name = "departamento_imagem")
@AuditTable("_audit_departamento_imagem")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DepartamentoImagem {

	/**
	 * Builder.Default keeps STOCKA_LOCAL when the builder leaves this unset. The enum is stored by
	 * its name, so renaming a constant would stop matching rows already saved.
	 */
	@Builder.Default
	@Column(name = "origem_cadastro")
	@Enumerated(EnumType.STRING)
	private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

	/**
	 * With allocationSize 1, each insert draws exactly one value from DEPARTAMENTO_IMAGEM_SEQ, so
	 * ids follow the sequence with no cached block.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DEPARTAMENTO_IMAGEM_ID_SEQ")
	@SequenceGenerator(name = "DEPARTAMENTO_IMAGEM_ID_SEQ", sequenceName = "DEPARTAMENTO_IMAGEM_SEQ", allocationSize = 1)
	private Long id;

	private String descricao;

	private byte[] bytes;

	private String tipo;

	private Long tamanho;

	@ManyToOne
	@JoinColumn(name = "id_departamento")
	private Departamento departamento;

	/**
	 * Left out of the audit rows and loaded lazily, while the department link above is audited and
	 * loads eagerly by default.
	 */
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "id_empresa")
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Empresa empresa;
	
}
