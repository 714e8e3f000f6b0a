/*
 * Declares the filtered, paginated inventory search that the inventory repository inherits and
 * that its Impl class implements.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.InventarioFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;

@Repository
public interface InventarioCustomRepository {
    Page<Inventario> buscarPorFiltro(InventarioFiltroComPaginacaoDTO filtro);
}
