/*
 * Maps a department with a description, an optional external identifier and an optional company
 * link to the departamento table. Envers audits it into _audit_departamento and leaves the company
 * link out of revisions.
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
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Audited
@Table(name = "departamento")
@AuditTable("_audit_departamento")
public class Departamento {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DEPARTAMENTO_ID_SEQ")
    @SequenceGenerator(name = "DEPARTAMENTO_ID_SEQ", sequenceName = "DEPARTAMENTO_SEQ", allocationSize = 1)
	private Long id;
	
	private String descricao;
	
	@Column(name = "id_externo")
	private String idExterno;

	@ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
	@NotAudited
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Empresa empresa;

	/**
	 * With no builder, the no-args constructor runs this initializer and sets STOCKA_LOCAL. The
	 * all-args constructor stores whatever value it is given, including null.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "origem_cadastro")
	private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;
}
