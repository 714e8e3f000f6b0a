/*
 * Reads the EmpresaCodigoIntegracao rows linked to an empresa, all of them or one per tipo.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.EmpresaCodigoIntegracao;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EmpresaCodigoIntegracaoRepository extends JpaRepository<EmpresaCodigoIntegracao, UUID> {

    /**
     * Every integration code of one empresa; empty list when it has none.
     */
    List<EmpresaCodigoIntegracao> findByIdEmpresa(UUID idEmpresa);

    /**
     * Expects at most one row per empresa and tipo; a duplicate pair makes the Optional lookup
     * throw.
     */
    Optional<EmpresaCodigoIntegracao> findByIdEmpresaAndTipo(UUID idEmpresa, String tipo);
}
