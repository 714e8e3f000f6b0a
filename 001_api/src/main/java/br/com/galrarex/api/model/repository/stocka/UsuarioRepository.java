/*
 * Spring Data JPA repository for Usuario entities with Long ids, whose queries are derived from
 * the method names. The EmpresaId variants limit lookups, existence checks and counts to one
 * company's UUID, while findByNome and findByNomeIgnoreCase search across every company.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Usuario;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UsuarioRepository extends JpaRepository<Usuario, Long> {

    Optional<Usuario> findByNome(String nome);

    Optional<Usuario> findByNomeIgnoreCase(String nome);

    List<Usuario> findAllByEmpresaId(UUID empresaId);

    Optional<Usuario> findByIdAndEmpresaId(Long id, UUID empresaId);

    Optional<Usuario> findByNomeAndEmpresaId(String nome, UUID empresaId);

    Optional<Usuario> findByNomeIgnoreCaseAndEmpresaId(String nome, UUID empresaId);

    boolean existsByIdAndEmpresaId(Long id, UUID empresaId);
    
    long countByEmpresaId(UUID empresaId);
}
