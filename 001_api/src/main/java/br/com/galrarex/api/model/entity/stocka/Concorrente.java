/*
 * Audited JPA entity for a competitor record. Hibernate Envers writes each change to
 * _audit_concorrente, and Hibernate stamps the creation time. An optional company link is loaded
 * lazily and left out of the audit trail.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.CascadeType;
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
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "concorrente")
@Audited
@AuditTable(value = "_audit_concorrente")
public class Concorrente {

	/**
	 * Stored as the enum constant's name, so renaming a constant breaks existing rows. Objects
	 * made with the builder default to STOCKA_LOCAL.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "origem_cadastro")
	@Builder.Default
	private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

	/**
	 * allocationSize 1 makes each insert fetch the next value from CONCORRENTE_SEQ, which must
	 * then increment by 1.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONCORRENTE_ID_SEQ")
	@SequenceGenerator(name = "CONCORRENTE_ID_SEQ", sequenceName = "CONCORRENTE_SEQ", allocationSize = 1)
	private Long id;

	@Column(nullable = false)
	private String descricao;

	/**
	 * A competitor may have no company, and reading this lazy link outside an open session can
	 * fail.
	 */
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@NotAudited
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Empresa empresa;

	/**
	 * Filled by Hibernate when the row is first inserted.
	 */
	@CreationTimestamp
	@Column(name = "data_registro")
	private LocalDateTime dataRegistro;

	/**
	 * Products with their prices, attached by ConcorrenteParser, inserted with the competitor and
	 * deleted with it; rows left out of a later request stay (ConcorrenteService removes them one
	 * by one).
	 */
	@OneToMany(mappedBy = "concorrente", cascade = CascadeType.ALL)
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private List<ConcorrenteProduto> produtos;

}
