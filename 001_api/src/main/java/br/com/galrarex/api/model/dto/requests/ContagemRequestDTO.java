/*
 * Carries a contagem with its ciclo, creating user, situacao, start and end times and nested
 * subcontagens. It declares no validation constraints.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ContagemRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String descricao;

	private Integer ciclo;

	private Long idUsuarioCriacao;

	private ESituacaoInventario situacao;

	private LocalDateTime dataInicio;

	private LocalDateTime dataFim;

	private List<SubcontagemRequestDTO> subcontagens;

}
