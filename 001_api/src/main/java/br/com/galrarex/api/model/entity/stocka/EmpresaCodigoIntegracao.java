/*
 * Stores a typed integration code for a company, holding the company only as a raw idEmpresa UUID,
 * so no Empresa entity is loaded with it. The lifecycle callback gives each row its id and update
 * time before it is written, so callers need not set either.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "empresa_codigo_integracao")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmpresaCodigoIntegracao {

	@Id
	@Column(name = "id", updatable = false, nullable = false, columnDefinition = "uuid")
	private UUID id;

	@Column(name = "id_empresa", nullable = false, columnDefinition = "uuid")
	private UUID idEmpresa;

	@Column(nullable = false, length = 50)
	private String tipo;

	@Column(nullable = false, length = 50)
	private String codigo;

	@Column(name = "data_atualizacao", nullable = false)
	private LocalDateTime dataAtualizacao;

	// Gera o id quando ausente e carimba a data de atualização a cada gravação
	@PrePersist
	@PreUpdate
	protected void aoGravar() {
		// The null check keeps an id the caller has already assigned; on update the id is always
		// present and is left unchanged.
		if (id == null) {
			id = UUID.randomUUID();
		}
		// dataAtualizacao is not nullable, so it must also be stamped on the first insert, or that
		// save would fail the column constraint.
		dataAtualizacao = LocalDateTime.now();
	}

}
