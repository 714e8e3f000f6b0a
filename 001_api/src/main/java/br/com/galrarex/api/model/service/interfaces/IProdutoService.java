/*
 * Product contract where the paging filter F drives both plain listing and search by code type and
 * code. Ids are typed Object, T is the write payload, and only gravar and atualizar are
 * @Transactional.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ProdutoDTO;

import org.springframework.transaction.annotation.Transactional;

public interface IProdutoService<T, I, F> {

    Pagina<ProdutoDTO> buscarTodos(final F filtro);

    ProdutoDTO buscarPorId(final Object id);

    Pagina<ProdutoDTO> buscarPorTipoECodigo(final String tipo, final String code, final F filtro);

    @Transactional
    ProdutoDTO gravar(final T dto);

    @Transactional
    ProdutoDTO atualizar(final Object id, final T dto);

    void excluir(final Object id);
}
