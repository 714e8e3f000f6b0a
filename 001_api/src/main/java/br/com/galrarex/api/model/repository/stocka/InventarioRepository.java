/*
 * Spring Data repository for Inventario with Long ids. It also carries buscarPorFiltro from the
 * custom fragment, and its derived finders scope lookups to a company UUID.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Inventario;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface InventarioRepository extends JpaRepository<Inventario, Long>, InventarioCustomRepository {

    List<Inventario> findAllByEmpresaId(UUID idEmpresa);

    Optional<Inventario> findByIdAndEmpresaId(Long id, UUID idEmpresa);

    boolean existsByIdAndEmpresaId(Long id, UUID idEmpresa);
}
