/*
 * Spring Data repository for Concorrente with Long keys, exposing only inherited CRUD, paging and
 * sorting.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Concorrente;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConcorrenteRepository extends JpaRepository<Concorrente, Long> {
}
