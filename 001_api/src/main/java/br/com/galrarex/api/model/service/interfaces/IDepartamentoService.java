/*
 * Department contract with listing, lookup by id or description, and create and update on payload
 * T. Ids are typed Object, and excluir carries no @Transactional.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.DepartamentoDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface IDepartamentoService<T> {

    List<DepartamentoDTO> buscarTodos();

    DepartamentoDTO buscarPorId(final Object id);

    DepartamentoDTO buscarPorDescricao(final String descricao);

    @Transactional
    DepartamentoDTO gravar(final T dto);

    @Transactional
    DepartamentoDTO atualizar(final Object id, final T dto);

    void excluir(final Object id);
}
