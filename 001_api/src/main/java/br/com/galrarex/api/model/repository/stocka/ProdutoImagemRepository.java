/*
 * Repository for product images, looked up through the owning product's id.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.ProdutoImagem;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProdutoImagemRepository extends JpaRepository<ProdutoImagem, Long> {

    List<ProdutoImagem> findAllByProduto_Id(Long idProduto);

    /**
     * Optional result: a product with several images makes this lookup throw, unlike the list form
     * above.
     */
    Optional<ProdutoImagem> findByProdutoId(Long idProduto);
}
