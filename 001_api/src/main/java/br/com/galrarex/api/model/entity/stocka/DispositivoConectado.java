/*
 * Maps a connected device to dispositivos_conectados, keyed by a UUID, unique by deviceId and
 * carrying a text status. Lifecycle callbacks stamp the creation and last-access times on insert
 * and update. aplicarStatus keeps excluidoEm in step with whether the status is EXCLUIDO.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "dispositivos_conectados")
public class DispositivoConectado {

	public static final String STATUS_ATIVO = "ATIVO";
	public static final String STATUS_BLOQUEADO = "BLOQUEADO";
	public static final String STATUS_EXCLUIDO = "EXCLUIDO";

	@Id
	@GeneratedValue(strategy = GenerationType.UUID)
	private UUID id;

	@Column(name = "device_id", unique = true, nullable = false)
	private String deviceId; // Identificador exclusivo do dispositivo

	@Column(nullable = false, length = 150)
	private String apelido; // Descrição amigável

	@Column(nullable = false, length = 50)
	private String tipo;

	@Column(nullable = false, length = 50)
	private String status; // ATIVO, BLOQUEADO, EXCLUIDO

	@Column(length = 50)
	private String tag; // Texto opcional

	@Column(name = "ultimo_acesso", nullable = false)
	private LocalDateTime ultimoAcesso;

	@Column(name = "criado_em", nullable = false, updatable = false)
	private LocalDateTime criadoEm;

	@Column(name = "excluido_em")
	private LocalDateTime excluidoEm;

	/**
	 * The comparison ignores case, and a null status yields false.
	 */
	public boolean isExcluido() {
		return STATUS_EXCLUIDO.equalsIgnoreCase(this.status);
	}

	public boolean isBloqueado() {
		return STATUS_BLOQUEADO.equalsIgnoreCase(this.status);
	}

	/** Aplica novo status e atualiza excluidoEm conforme necessário. */
	public void aplicarStatus(String novoStatus) {
		// Null or blank input leaves the entity untouched. Otherwise the status is trimmed and
		// uppercased, so " excluido " becomes EXCLUIDO.
		if (novoStatus == null || novoStatus.isBlank()) {
			return;
		}
		this.status = novoStatus.trim().toUpperCase();

		// Repeated EXCLUIDO calls keep the first deletion time. Any other status clears it, and
		// any text is accepted, not only the three constants.
		if (isExcluido()) {
			if (this.excluidoEm == null) {
				this.excluidoEm = LocalDateTime.now();
			}
		} else {
			this.excluidoEm = null;
		}
	}

	@PrePersist
	protected void onCreate() {
		// The id is filled only if nothing set it earlier. criadoEm and ultimoAcesso are always
		// overwritten here, so values passed through the builder are not kept.
		if (this.id == null) {
			this.id = UUID.randomUUID();
		}
		this.criadoEm = LocalDateTime.now();
		this.ultimoAcesso = LocalDateTime.now();
		if (this.status == null) {
			this.status = STATUS_ATIVO;
		}
	}

	/**
	 * Runs only when a flush updates the row, so ultimoAcesso moves on every change but not on
	 * reads.
	 */
	@PreUpdate
	protected void onUpdate() {
		this.ultimoAcesso = LocalDateTime.now();
	}

}
