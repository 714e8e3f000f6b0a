/*
 * Default check run before finalizing an inventory. It throws InventarioException for the first
 * rule the inventory fails.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.EValidacao;

import java.util.Objects;

public interface IValidacaoInventario<I> {

    default void validarFinalizacao(final ESituacaoInventario situacao, final String descricaoInventario, final Integer qtdeItens) {
        // The item count is checked before the situation, so a finalized inventory with zero items
        // reports NAO_EXISTEM_ITENS_INVENTARIADOS. A negative count passes this check. PAUSADO and
        // CANCELADO are rejected, FINALIZADO reports the description, and any other situation
        // returns without throwing.
        if (Objects.isNull(qtdeItens) || qtdeItens == 0) {
            throw new InventarioException(EValidacao.NAO_EXISTEM_ITENS_INVENTARIADOS);
        } else if (situacao.equals(ESituacaoInventario.PAUSADO) || situacao.equals(ESituacaoInventario.CANCELADO)) {
            throw new InventarioException(EValidacao.INVENTARIO_COM_SITUACAO_INVALIDA);
        } else if (situacao.equals(ESituacaoInventario.FINALIZADO)) {
            throw new InventarioException(EValidacao.INVENTARIO_JA_FOI_FINALIZADO, descricaoInventario);
        }
    }
}
