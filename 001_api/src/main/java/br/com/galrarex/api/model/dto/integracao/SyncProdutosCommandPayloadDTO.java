/*
 * Wraps a product sync command: a processing id, a list of product summaries and a count supplied
 * separately, which nothing here checks against the list's size.
 */
package br.com.galrarex.api.model.dto.integracao;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SyncProdutosCommandPayloadDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID idProcessamento;
	private Integer totalItensAdmin;
	private List<ProdutoResumoSyncDTO> produtosAdmin;
}
