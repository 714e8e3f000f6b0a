/*
 * Declares a lookup that returns the list of ProdutoDTO found for one main product code.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.ProdutoDTO;

import java.util.List;

public interface IAlterdataConsulta {

    List<ProdutoDTO> buscarPorCodigoPrincipal(final String codigoPrincipal);
}
