/*
 * Reads the Contagem rows of an Inventario, ordered by their ciclo number, so callers can walk the
 * counting rounds or get the latest one.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Contagem;
import br.com.galrarex.api.model.entity.stocka.Inventario;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ContagemRepository extends JpaRepository<Contagem, Long> {

    /**
     * Same result as the entity-based variant below, but it needs only the inventory id, not a
     * loaded Inventario.
     */
    List<Contagem> findAllByInventarioIdOrderByCicloAsc(Long inventarioId);

    List<Contagem> findAllByInventarioOrderByCicloAsc(Inventario inventario);

    /**
     * Scoped lookup: it returns empty when the contagem exists but belongs to another inventory.
     */
    Optional<Contagem> findByIdAndInventarioId(Long id, Long inventarioId);

    /**
     * Latest round: ciclo descending, first row, so for ciclos 1, 2 and 3 it returns ciclo 3;
     * empty if the inventory has none.
     */
    Optional<Contagem> findFirstByInventarioIdOrderByCicloDesc(Long inventarioId);
}
