/*
 * Spring Data repository for ProdutoCompletoSqlite with Long keys; it declares no queries, so only
 * the inherited CRUD, paging and sorting methods exist.
 */
package br.com.galrarex.api.model.repository.sqlite;

import br.com.galrarex.api.model.entity.sqlite.ProdutoCompletoSqlite;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProdutoCompletoSqliteRepository extends JpaRepository<ProdutoCompletoSqlite, Long> {
}
