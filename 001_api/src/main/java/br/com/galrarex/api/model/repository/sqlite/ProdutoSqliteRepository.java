/*
 * Spring Data repository for ProdutoSqlite, keyed by Integer rather than Long.
 */
package br.com.galrarex.api.model.repository.sqlite;

import br.com.galrarex.api.model.entity.sqlite.ProdutoSqlite;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ProdutoSqliteRepository extends JpaRepository<ProdutoSqlite, Integer> {

  /**
   * Exact-match derived query on codigoBarras, so case and padding must agree with the stored
   * value.
   */
  Optional<ProdutoSqlite> findByCodigoBarras(String codigoBarras);

  /** The highest stored id, or 0 when the table is empty. */
  @Query("SELECT COALESCE(MAX(p.id), 0) FROM ProdutoSqlite p")
  long buscarMaiorId();
  
}
