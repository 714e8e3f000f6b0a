/*
 * Reads Wshop product images through their produto association's idDetalhe, either as a list or as
 * a single optional result.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopProdutoImagem;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WshopProdutoImagemRepository extends JpaRepository<WshopProdutoImagem, String> {

    @Query("SELECT i FROM WshopProdutoImagem i WHERE i.produto.idDetalhe = :idDetalhe")
    List<WshopProdutoImagem> findAllByProdutoIdDetalhe(@Param("idDetalhe") String idDetalhe);

    /**
     * Same query as the list method; if a product has several images, Spring Data throws
     * IncorrectResultSizeDataAccessException instead of picking one.
     */
    @Query("SELECT i FROM WshopProdutoImagem i WHERE i.produto.idDetalhe = :idDetalhe")
    Optional<WshopProdutoImagem> findByProdutoIdDetalhe(@Param("idDetalhe") String idDetalhe);

}
