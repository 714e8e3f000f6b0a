/*
 * Looks up a Wshop user by login with a plain equality test, returning an empty Optional when no
 * user matches; the entity's id is a Long.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUsuario;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WshopUsuarioRepository extends JpaRepository<WshopUsuario, Long> {
    @Query("SELECT u FROM WshopUsuario u WHERE u.login = :login")
    Optional<WshopUsuario> findByLogin(@Param("login") String login);
}
