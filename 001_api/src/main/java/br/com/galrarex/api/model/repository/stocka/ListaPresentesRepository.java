/*
 * Plain CRUD and paging repository for ListaPresente with Long ids; it adds no queries of its own.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.ListaPresente;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ListaPresentesRepository extends JpaRepository<ListaPresente, Long> {
}
