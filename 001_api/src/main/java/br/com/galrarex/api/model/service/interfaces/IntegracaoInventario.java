/*
 * Contract for processing an inventory with its item entities through an integration and for
 * finalizing it there. Both operations are marked @Transactional.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.exception.OcorrenciasIntegracaoInventarioException;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Funções utilizadas para integrar o inventário.
 */
public interface IntegracaoInventario {

    @Transactional
    void processarInventario(final InventarioResponseDTO inventario, final List<ItemInventario> itens);

    /**
     * As with IInventarioService.finalizar, an OcorrenciasIntegracaoInventarioException thrown
     * here leaves the transaction to commit rather than roll back.
     */
    @Transactional(noRollbackFor = OcorrenciasIntegracaoInventarioException.class)
    void finalizarInventario(final InventarioResponseDTO inventario, final boolean isInventarioFinalizado);
}
