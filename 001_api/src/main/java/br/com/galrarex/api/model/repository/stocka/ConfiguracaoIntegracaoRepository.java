/*
 * Reads ConfiguracaoIntegracao rows, keyed by UUID, per empresa or per installation id. Lookups by
 * empresa fetch the empresa association eagerly through an entity graph. When one empresa has
 * several rows, the lookup sorts them by sincronizacaoAtiva descending and keeps the first, so an
 * active row wins over an inactive one.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfiguracaoIntegracaoRepository extends JpaRepository<ConfiguracaoIntegracao, UUID> {

    // Se houver mais de um registro por empresa, priorizamos o de sincronizacao ativa.
    @EntityGraph(attributePaths = {"empresa"})
    Optional<ConfiguracaoIntegracao> findFirstByEmpresaIdOrderBySincronizacaoAtivaDesc(UUID empresaId);

    /**
     * Callers use this shorter name; it only forwards to the ordered derived query, so the
     * active-first choice is made there.
     */
    @EntityGraph(attributePaths = {"empresa"})
    default Optional<ConfiguracaoIntegracao> findByEmpresaId(UUID empresaId) {
        return findFirstByEmpresaIdOrderBySincronizacaoAtivaDesc(empresaId);
    }

    @EntityGraph(attributePaths = {"empresa"})
    List<ConfiguracaoIntegracao> findAllBySincronizacaoAtivaTrue();

    /**
     * Counts only the rows with sincronizacaoAtiva true that share this idInstalacao; the result
     * is 0 when there are none.
     */
    long countByIdInstalacaoAndSincronizacaoAtivaTrue(UUID idInstalacao);

    // Primeira configuracao que tenha o idInstalacao preenchido, independente da empresa.
    Optional<ConfiguracaoIntegracao> findFirstByIdInstalacaoIsNotNull();
}
