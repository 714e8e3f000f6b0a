/*
 * Repository for product codes: it lists the codes of a product or company and resolves a code
 * value back to its Produto. It also reads the product sequence.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.ProdutoCodigo;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ProdutoCodigoRepository extends JpaRepository<ProdutoCodigo, Long> {

    List<ProdutoCodigo> findByProduto(Produto produto);

    /**
     * Not scoped by company or type: every product holding the code value is returned, hence a
     * list.
     */
    @Query("SELECT c.produto FROM ProdutoCodigo c WHERE c.valor = :codigo")
    List<Produto> buscarProdutoPorCodigo(String codigo);

    /**
     * Optional result: more than one product with that value and type makes the lookup throw.
     */
    @Query("SELECT c.produto FROM ProdutoCodigo c WHERE c.valor = :codigo AND c.tipo = :tipo")
    Optional<Produto> buscarProdutoPorCodigoETipo(String codigo, String tipo);

    List<ProdutoCodigo> findAllByProdutoId(Long idProduto);

    List<ProdutoCodigo> findAllByEmpresaId(UUID idEmpresa);

    /**
     * Native query reading the sequence's last_value column directly rather than calling nextval,
     * so it does not advance PRODUTO_SEQ.
     */
    @Query(value = "SELECT \"last_value\" FROM PRODUTO_SEQ", nativeQuery = true)
    long obterProxNumChamada();
}
