/*
 * Contract for configuration services, generic over lookup result T, update payload D, description
 * key E and id I. Only the two update methods are marked @Transactional.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.ConfiguracaoDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface IConfiguracaoService<T, D, E, I> {

    List<ConfiguracaoDTO> buscarTodos();

    ConfiguracaoDTO buscarPorId(final I id);

    T buscarPorDescricao(final E descricao);

    @Transactional
    void atualizarPorDescricao(final D dto);

    @Transactional
    ConfiguracaoDTO atualizar(final I id, final D dto);
}
