package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface IUnidadeMedidaService<T, I> {

    List<UnidadeMedidaDTO> buscarTodos();

    UnidadeMedidaDTO buscarPorId(final I id);

    UnidadeMedidaDTO buscarPorDescricao(final String descricao);

    @Transactional
    UnidadeMedidaDTO gravar(final T dto);

    @Transactional
    UnidadeMedidaDTO atualizar(final I id, final T dto);

    void excluir(final I id);
}
