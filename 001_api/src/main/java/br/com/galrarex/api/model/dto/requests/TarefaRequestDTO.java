/*
 * Holds the input for creating or updating a task, where description and priority are checked by
 * Bean Validation.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TarefaRequestDTO  implements Serializable {

	private OrigemCadastro origemCadastro;
	
	private static final long serialVersionUID = -6623125394080589249L;
	
	private Long id;

	/**
	 * Rejects null, empty or whitespace-only text when the object is validated.
	 */
	@NotBlank
	private String descricao;	
	
	/**
	 * A primitive, so a request that omits it yields false.
	 */
	@NotNull
	private boolean concluido;
	
	@NotNull
	private Integer prioridade;
	
	private UUID idEmpresa;
	
}
