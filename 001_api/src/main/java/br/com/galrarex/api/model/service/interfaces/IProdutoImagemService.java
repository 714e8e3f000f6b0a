/*
 * Product image contract keyed by I, with lookups by image id and by product id, CRUD on payload
 * T. Only gravar and atualizar are marked @Transactional; excluir is not.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.ProdutoImagemDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface IProdutoImagemService<T, I> {

    ProdutoImagemDTO buscarPorId(I id);

    ProdutoImagemDTO buscarPorProdutoId(I id);

    List<ProdutoImagemDTO> buscarTodosPorIdProduto(I produtoId);

    @Transactional
    ProdutoImagemDTO gravar(final T dto);

    @Transactional
    ProdutoImagemDTO atualizar(final I id, final T dto);

    void excluir(final I id);
}
