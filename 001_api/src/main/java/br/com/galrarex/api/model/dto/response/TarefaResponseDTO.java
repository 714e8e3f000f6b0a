/*
 * Holds a task's data for responses through Lombok accessors and a builder, with the registration
 * timestamp formatted by Jackson.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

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
public class TarefaResponseDTO implements Serializable {

	private OrigemCadastro origemCadastro;
	private static final long serialVersionUID = -6623125394080589249L;
	
	private Long id;
	private String descricao;
	/**
	 * As a primitive, it defaults to false when the no-args constructor or the builder leaves it
	 * unset.
	 */
	private boolean concluido;
	private Integer prioridade;
	
	/**
	 * Only the date is written, so the time of day is dropped from the JSON.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
	private LocalDateTime dataRegistro;
	
	private UUID idEmpresa;	

}
