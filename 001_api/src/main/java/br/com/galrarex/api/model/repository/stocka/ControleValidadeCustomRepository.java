/*
 * Contract for filtered ControleValidade queries built at runtime; both methods take the same
 * filter DTO and differ only in paging.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.ControleValidadeFiltroDTO;
import br.com.galrarex.api.model.entity.stocka.ControleValidade;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;

@Repository
public interface ControleValidadeCustomRepository {

    /**
     * Paged and sorted according to the pageable inside the filter.
     */
    Page<ControleValidade> buscarPorFiltro(ControleValidadeFiltroDTO filtro);

    /**
     * Applies the same predicates but returns every match, with no paging or sorting.
     */
    List<ControleValidade> buscarTodosPorFiltro(ControleValidadeFiltroDTO filtro);
}
