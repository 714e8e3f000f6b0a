/*
 * Native queries on wshop.estoque that read the most recent stock row for a product detail, picked
 * by the latest dtreferencia.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEstoque;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopEstoquePK;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface WshopEstoqueRepository extends JpaRepository<WshopEstoque, WshopEstoquePK> {

    @Query(value = "SELECT * FROM wshop.estoque e WHERE e.iddetalhe = :idDetalheProduto ORDER BY e.dtreferencia DESC LIMIT (1)", nativeQuery = true)
    Optional<WshopEstoque> findByIdDetalheProduto(String idDetalheProduto);

    /**
     * COALESCE turns a null average cost into 0.0, but when no row exists at all the query returns
     * nothing and the method yields null.
     */
    @Query(value = "SELECT COALESCE(e.vlcustomedio, 0.0) AS vlcustomedio FROM wshop.estoque e WHERE e.iddetalhe = :idDetalheProduto ORDER BY e.dtreferencia DESC LIMIT (1)", nativeQuery = true)
    Double obterUltimoValorCustoMedioPorIdDetalheProduto(String idDetalheProduto);
}
