package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.exception.OcorrenciasIntegracaoInventarioException;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.requests.ItemInventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.ItensInventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoRequestDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemInventarioResponseDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface IInventarioService<T, I, F> {

    @Transactional
    List<InventarioResponseDTO> buscarTodos();

    @Transactional
    Pagina<InventarioResponseDTO> buscarTodos(final F filtro);

    List<ItemInventarioResponseDTO> buscarTodosItensPorId(final I id);

    @Transactional
    InventarioResponseDTO buscarPorId(final I id);

    InventarioResponseDTO gravar(final T inventarioDTO);

    InventarioResponseDTO atualizar(final I id, final T inventarioDTO);

    @Transactional
    InventarioResponseDTO atualizarSituacao(final I id, final T dto);

    /**
     * The department change reuses the generic payload T rather than a dedicated department type.
     */
    @Transactional
    InventarioResponseDTO atualizarDepartamentos(final I id, final T departamentoDTO);

    @Transactional
    void excluir(final I id);

    /**
     * Finalization does not roll back when OcorrenciasIntegracaoInventarioException is thrown.
     * Work done before that exception still commits, and the exception still reaches the caller.
     */
    @Transactional(
        noRollbackFor = OcorrenciasIntegracaoInventarioException.class
    )
    InventarioResponseDTO finalizar(final I id, final ItensInventarioRequestDTO itensInventarioDTO);

    /**
     * Item methods take the owning inventory id together with the item data or the item id.
     */
    @Transactional
    ItemInventarioResponseDTO atualizarItem(final I inventarioId, final ItemInventarioRequestDTO itemInventarioDTO);

    @Transactional
    void excluirItem(final I inventarioId, final I itemInventarioId);

    @Transactional
    ExportacaoResponseDTO exportar(final I id, final ExportacaoRequestDTO exportacaoRequestDTO);
}
