/*
 * Declares the filtered, paginated product search that the product repository inherits and that
 * its Impl class implements.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.ProdutoFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Produto;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;

@Repository
public interface ProdutoCustomRepository {
    Page<Produto> buscarPorFiltro(ProdutoFiltroComPaginacaoDTO filtro);
}
