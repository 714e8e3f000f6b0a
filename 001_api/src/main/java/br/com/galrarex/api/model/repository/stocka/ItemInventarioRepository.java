/*
 * Derived-query repository for ItemInventario rows, reached through their Inventario or their
 * Subcontagem. Finders that take an entity match by that association; the Id variants match by its
 * key.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.entity.stocka.Subcontagem;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ItemInventarioRepository extends JpaRepository<ItemInventario, Long> {

    List<ItemInventario> findAllByInventario(Inventario inventario);

    /**
     * idProduto is a String here. More than one item for the same pair makes the Optional lookup
     * throw instead of picking one.
     */
    Optional<ItemInventario> findByInventarioIdAndIdProduto(Long idInventario, String idProduto);

    List<ItemInventario> findAllBySubcontagemId(Long idSubcontagem);

    List<ItemInventario> findAllBySubcontagem(Subcontagem subcontagem);

    Optional<ItemInventario> findBySubcontagemIdAndIdProduto(Long idSubcontagem, String idProduto);
}
