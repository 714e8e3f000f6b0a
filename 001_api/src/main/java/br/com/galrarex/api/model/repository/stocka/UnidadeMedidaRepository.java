/*
 * Repository for units of measure, with case-insensitive lookups by description or abbreviation
 * and company-scoped variants.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.UnidadeMedida;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadeMedidaRepository extends JpaRepository<UnidadeMedida, Long> {

    /**
     * Case-insensitive and not scoped by company, so equal descriptions from two companies make
     * this Optional lookup throw.
     */
    Optional<UnidadeMedida> findByDescricaoIgnoreCase(String descricao);

    Optional<UnidadeMedida> findBySiglaIgnoreCase(String sigla);

    List<UnidadeMedida> findAllByEmpresaId(UUID idEmpresa);

    Optional<UnidadeMedida> findByIdAndEmpresaId(Long id, UUID idEmpresa);

    Optional<UnidadeMedida> findByDescricaoIgnoreCaseAndEmpresaId(String descricao, UUID idEmpresa);

    boolean existsByIdAndEmpresaId(Long id, UUID idEmpresa);
}
