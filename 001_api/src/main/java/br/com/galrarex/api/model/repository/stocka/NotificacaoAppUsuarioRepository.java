/*
 * Repository for per-user notification state rows (read, deleted), keyed by notification UUID and
 * user id.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.NotificacaoAppUsuario;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificacaoAppUsuarioRepository extends JpaRepository<NotificacaoAppUsuario, UUID> {

    Optional<NotificacaoAppUsuario> findByIdNotificacaoAndIdUsuario(UUID idNotificacao, Long idUsuario);

    /**
     * Loads a user's state rows for many notifications in one query, such as all the ids on one
     * page.
     */
    List<NotificacaoAppUsuario> findByIdUsuarioAndIdNotificacaoIn(Long idUsuario, Collection<UUID> idsNotificacao);
}
