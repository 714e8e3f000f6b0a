/*
 * Reads Departamento rows either across all empresas or scoped to one empresa id, matching by id,
 * descricao or external id.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Departamento;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DepartamentoRepository extends JpaRepository<Departamento, Long> {

    // Ignora empresa
    Optional<Departamento> findByDescricaoIgnoreCase(String descricao);

    // Ignora empresa
    Optional<Departamento> findByIdExterno(String idExterno);

    // === Metodos com suporte a multi-tenancy ===

    List<Departamento> findAllByEmpresaId(UUID idEmpresa);

    /**
     * Scoped lookup: empty when the id exists but belongs to another empresa.
     */
    Optional<Departamento> findByIdAndEmpresaId(Long id, UUID idEmpresa);

    /**
     * The descricao match ignores case but is otherwise exact.
     */
    Optional<Departamento> findByDescricaoIgnoreCaseAndEmpresaId(String descricao, UUID idEmpresa);

    /**
     * Same external id in two empresas is told apart by the empresa filter.
     */
    Optional<Departamento> findByIdExternoAndEmpresaId(String idExterno, UUID idEmpresa);

    /**
     * Existence check without loading the entity, for ownership checks.
     */
    boolean existsByIdAndEmpresaId(Long id, UUID idEmpresa);
}
