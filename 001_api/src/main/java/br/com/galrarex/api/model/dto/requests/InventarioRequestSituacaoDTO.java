/*
 * Carries only a new inventory status and its registration origin, with Lombok generating the
 * builder, constructors and accessors.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InventarioRequestSituacaoDTO implements Serializable {

	private OrigemCadastro origemCadastro;

	@Serial
	private static final long serialVersionUID = -8619249572551698052L;

	/**
	 * Unlike the full inventory request, no default applies: an unset status reads as null.
	 */
	private ESituacaoInventario situacao;

}
