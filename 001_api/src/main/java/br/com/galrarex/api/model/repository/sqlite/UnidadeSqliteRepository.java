/*
 * Spring Data repository for UnidadeSqlite rows with Integer keys, adding a lookup by sigla that
 * ignores case and returns empty when nothing matches.
 */
package br.com.galrarex.api.model.repository.sqlite;

import br.com.galrarex.api.model.entity.sqlite.UnidadeSqlite;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadeSqliteRepository extends JpaRepository<UnidadeSqlite, Integer> {
  Optional<UnidadeSqlite> findFirstBySiglaIgnoreCase(String sigla);

  /** The highest stored id, or 0 when the table is empty. */
  @Query("SELECT COALESCE(MAX(u.id), 0) FROM UnidadeSqlite u")
  int buscarMaiorId();
}
