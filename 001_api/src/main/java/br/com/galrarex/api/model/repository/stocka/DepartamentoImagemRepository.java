/*
 * Spring Data repository for DepartamentoImagem with a lookup of the image tied to one
 * departamento.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.DepartamentoImagem;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DepartamentoImagemRepository extends JpaRepository<DepartamentoImagem, Long> {

    /**
     * Returns an Optional, so it assumes at most one image per departamento; more than one match
     * makes Spring Data throw.
     */
    Optional<DepartamentoImagem> findByDepartamentoId(Long departamentoId);
}
