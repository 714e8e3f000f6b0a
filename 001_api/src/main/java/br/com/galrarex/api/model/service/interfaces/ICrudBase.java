/*
 * Generic CRUD contract from request DTO to response DTO by id. Its write methods use
 * jakarta.transaction.Transactional, while the sibling interfaces use Spring's annotation.
 */
package br.com.galrarex.api.model.service.interfaces;

import jakarta.transaction.Transactional;

import java.util.List;

public interface ICrudBase<ENTIDADE, DTO_REQUEST, DTO_RESPONSE, ID> {

    List<DTO_RESPONSE> buscarTodos();

    DTO_RESPONSE buscarPorId(final ID id);

    @Transactional
    DTO_RESPONSE salvar(final DTO_REQUEST dto);

    @Transactional
    List<DTO_RESPONSE> salvarTodos(List<DTO_REQUEST> dtos);

    @Transactional
    DTO_RESPONSE atualizar(final ID id, final DTO_REQUEST dto);

    @Transactional
    void excluir(final ID id);
}
