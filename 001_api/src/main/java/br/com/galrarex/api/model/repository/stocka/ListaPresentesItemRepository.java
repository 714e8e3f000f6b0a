/*
 * Repository for the items of a ListaPresente, listing them per list or finding one by list and
 * product.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.ListaPresente;
import br.com.galrarex.api.model.entity.stocka.ListaPresenteItem;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ListaPresentesItemRepository extends JpaRepository<ListaPresenteItem, Long> {

    List<ListaPresenteItem> findAllByListaPresente(ListaPresente listaPresente);

    /**
     * Matches on the ids of both associations. It returns empty when no row matches, and it fails
     * if several rows do.
     */
    @Query("FROM ListaPresenteItem ilp WHERE ilp.listaPresente.id = :idListaPresente AND ilp.produto.id = :idProduto")
    Optional<ListaPresenteItem> buscarPorIdListaPresenteEIdProduto(Long idListaPresente, Long idProduto);
}
