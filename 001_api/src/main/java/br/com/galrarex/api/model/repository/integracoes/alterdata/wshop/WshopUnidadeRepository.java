/*
 * Finds a Wshop unit by description ignoring case, e.g. "caixa" matches "CAIXA".
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUnidade;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WshopUnidadeRepository extends JpaRepository<WshopUnidade, String> {

    /**
     * Several units whose descriptions differ only in case make Spring Data throw
     * IncorrectResultSizeDataAccessException.
     */
    @Query("SELECT u FROM WshopUnidade u WHERE LOWER(u.descricao) = LOWER(:descricao)")
    Optional<WshopUnidade> findByDescricaoIgnoreCase(@Param("descricao") String descricao);
}
