/*
 * Product code contract: list the codes of one product, find a single product by code type and
 * code as an Optional, list every product sharing a code, and store a code from payload T.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.ProdutoCodigoDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;

import java.util.List;
import java.util.Optional;

public interface IProdutoCodigoService<T, I> {

    List<ProdutoCodigoDTO> buscarTodosPorProdutoID(final I id);

    Optional<ProdutoDTO> buscarProdutoPorTipoECodigo(String tipo, String code);

    List<ProdutoDTO> buscarProdutosPorCodigo(String code);

    ProdutoCodigoDTO gravar(final T dto);
}
