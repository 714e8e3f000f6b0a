/*
 * Holds one product's summary for sync as a Lombok bean with getters, setters, builder and both
 * constructors, serializable in Java and mappable to JSON by Jackson.
 */
package br.com.galrarex.api.model.dto.integracao;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProdutoResumoSyncDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID id;
	private Long idLocal;
	private Integer codigoPrincipal;
	private String codigoEan13;
	private String descricao;

	/**
	 * Jackson writes and parses this as day-first text with seconds and no zone offset, so a value
	 * in any other layout fails to parse.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
	private LocalDateTime atualizadoEm;
}
