/*
 * Contract for a paged, filtered Empresa search built at runtime.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;

@Repository
public interface EmpresaCustomRepository {

    /**
     * Paging, sort and search terms all come from the filter's fields.
     */
    Page<Empresa> buscarPorFiltro(EmpresaFiltroComPaginacaoDTO filtro);
}
