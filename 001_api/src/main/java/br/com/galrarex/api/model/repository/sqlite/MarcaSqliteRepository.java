/*
 * Spring Data repository for MarcaSqlite rows with Integer keys, adding a lookup by nome that
 * ignores case and returns empty when nothing matches.
 */
package br.com.galrarex.api.model.repository.sqlite;

import br.com.galrarex.api.model.entity.sqlite.MarcaSqlite;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface MarcaSqliteRepository extends JpaRepository<MarcaSqlite, Integer> {
  Optional<MarcaSqlite> findByNomeIgnoreCase(String nome);

  /** The highest stored id, or 0 when the table is empty. */
  @Query("SELECT COALESCE(MAX(m.id), 0) FROM MarcaSqlite m")
  int buscarMaiorId();
}
