/*
 * Spring Data repository for Configuracao rows with Long keys, looked up by descricao or listed in
 * a fixed order.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Configuracao;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfiguracaoRepository extends JpaRepository<Configuracao, Long> {

  Optional<Configuracao> findByDescricao(String descricao);

  /**
   * Explicit JPQL with ORDER BY so the list always comes back ascending by id, which plain findAll
   * does not promise.
   */
  @Query("SELECT c FROM Configuracao c ORDER BY c.id")
  List<Configuracao> findAllOrderById();
}
