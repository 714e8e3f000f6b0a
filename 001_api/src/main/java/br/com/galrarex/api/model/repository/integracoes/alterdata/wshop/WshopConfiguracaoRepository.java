/*
 * Spring Data JPA access to WshopConfiguracao rows keyed by a Double id, looked up by ident, by
 * section plus ident, or by a list of idents.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopConfiguracao;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WshopConfiguracaoRepository extends JpaRepository<WshopConfiguracao, Double> {

    @Query("SELECT wc FROM WshopConfiguracao wc WHERE wc.ident = :ident")
    Optional<WshopConfiguracao> findByIdent(@Param("ident") String ident);

    @Query("SELECT wc FROM WshopConfiguracao wc WHERE wc.section = :section AND wc.ident = :ident")
    Optional<WshopConfiguracao> findBySectionAndIdent(@Param("section") String section, @Param("ident") String ident);

    @Query("FROM WshopConfiguracao wc WHERE wc.ident in (:idents)")
    List<WshopConfiguracao> findAllByIdents(@Param("idents") List<String> idents);
}
