/*
 * Repository for the subcounts of a contagem, listed in ascending id order.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Subcontagem;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SubcontagemRepository extends JpaRepository<Subcontagem, Long> {

    List<Subcontagem> findAllByContagemIdOrderByIdAsc(Long idContagem);

    /**
     * Returns empty when the subcount exists but belongs to another contagem, so one call both
     * loads it and checks ownership.
     */
    Optional<Subcontagem> findByIdAndContagemId(Long id, Long idContagem);

}
