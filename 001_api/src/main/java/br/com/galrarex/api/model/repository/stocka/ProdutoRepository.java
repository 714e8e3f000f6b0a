/*
 * Spring Data repository for Produto with Long ids, combined with the custom filtered search. Its
 * derived finders look products up by id, main code or external UUID.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Produto;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProdutoRepository extends JpaRepository<Produto, Long>, ProdutoCustomRepository {

    List<Produto> findAllByEmpresaId(UUID idEmpresa);

    /**
     * These two lookups are not scoped to a company; more than one match makes the Optional result
     * throw.
     */
    Optional<Produto> findByIdRetaguarda(UUID idRetaguarda);

    Optional<Produto> findByCodigoPrincipal(String codigoPrincipal);

    Optional<Produto> findByIdAndEmpresaId(Long id, UUID idEmpresa);

    Optional<Produto> findByCodigoPrincipalAndEmpresaId(String codigoPrincipal, UUID idEmpresa);

    boolean existsByIdAndEmpresaId(Long id, UUID idEmpresa);
}
