/*
 * Queries Wshop product codes and follows each code's produto association to reach the product
 * detail, by detail id, by code text with type, or by code text alone.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopCodigo;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDetalheProduto;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopCodigosPK;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WshopProdutoCodigoRepository extends JpaRepository<WshopCodigo, WshopCodigosPK> {

    @Query("SELECT c FROM WshopCodigo c WHERE c.produto.idDetalhe = :idDetalhe")
    List<WshopCodigo> findAllByProdutoIdDetalhe(@Param("idDetalhe") String idDetalhe);

    /**
     * Empty when no code matches; more than one matching row makes Spring Data throw
     * IncorrectResultSizeDataAccessException.
     */
    @Query("SELECT c.produto FROM WshopCodigo c WHERE c.descricao = :codigo AND c.tipo = :tipo")
    Optional<WshopDetalheProduto> buscarProdutoPorCodigoETipo(
            @Param("codigo") String codigo,
            @Param("tipo") String tipo
    );


    /**
     * Without DISTINCT, a product appears once for every matching code row.
     */
    @Query("SELECT c.produto FROM WshopCodigo c WHERE c.descricao = :codigo")
    List<WshopDetalheProduto> buscarProdutoPorCodigo(
            @Param("codigo") String codigo
    );
}
