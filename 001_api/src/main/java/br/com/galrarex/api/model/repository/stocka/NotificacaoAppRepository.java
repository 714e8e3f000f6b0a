/*
 * JPQL queries that list and count the notifications a given user can see, assembled from shared
 * string fragments. Per-user state lives in NotificacaoAppUsuario rows and is checked with NOT
 * EXISTS subqueries. As a result, a notification with no such row for the user counts as visible
 * and unread.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.NotificacaoApp;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificacaoAppRepository extends JpaRepository<NotificacaoApp, UUID> {

    /**
     * Visibility fragment. It drops notifications whose tipoDestinatario is 'USUARIO' and any the
     * user has marked excluida. It follows WHERE directly because FILTROS starts with AND, and its
     * trailing space keeps the concatenation valid.
     */
    String VISIVEIS =
            "n.tipoDestinatario <> 'USUARIO' " +
            "AND NOT EXISTS (SELECT 1 FROM NotificacaoAppUsuario ex WHERE ex.idNotificacao = n.id " +
            "    AND ex.idUsuario = :idUsuario AND ex.excluida = true) ";

    /**
     * Optional filters. A null tipoNotificacao skips the type test; apenasNaoLidas true drops
     * every notification the user has a lida row for, while false keeps read ones too.
     */
    String FILTROS =
            "AND (:tipoNotificacao IS NULL OR n.tipoNotificacao = :tipoNotificacao) " +
            "AND (:apenasNaoLidas = false OR NOT EXISTS (SELECT 1 FROM NotificacaoAppUsuario li " +
            "    WHERE li.idNotificacao = n.id AND li.idUsuario = :idUsuario AND li.lida = true)) ";

    /**
     * The count query repeats the same WHERE without ORDER BY, so the page total matches the
     * filtered rows.
     */
    @Query(value = "SELECT n FROM NotificacaoApp n " +
                   "WHERE " + VISIVEIS +
                   FILTROS +
                   "ORDER BY n.criadoEm DESC",
           countQuery = "SELECT COUNT(n) FROM NotificacaoApp n " +
                        "WHERE " + VISIVEIS +
                        FILTROS)
    Page<NotificacaoApp> buscarNotificacoesPaginado(
            @Param("idUsuario") Long idUsuario,
            @Param("tipoNotificacao") String tipoNotificacao,
            @Param("apenasNaoLidas") boolean apenasNaoLidas,
            Pageable pageable
    );

    @Query("SELECT n.id FROM NotificacaoApp n " +
           "WHERE " + VISIVEIS)
    List<UUID> buscarIdsVisiveis(@Param("idUsuario") Long idUsuario);

    @Query("SELECT COUNT(n) FROM NotificacaoApp n " +
           "WHERE " + VISIVEIS)
    long contarTotaisVisiveis(@Param("idUsuario") Long idUsuario);

    /**
     * Same unread test as FILTROS with apenasNaoLidas fixed to true, without the type filter.
     */
    @Query("SELECT COUNT(n) FROM NotificacaoApp n " +
           "WHERE " + VISIVEIS +
           "AND NOT EXISTS (SELECT 1 FROM NotificacaoAppUsuario li WHERE li.idNotificacao = n.id " +
           "    AND li.idUsuario = :idUsuario AND li.lida = true)")
    long contarNaoLidas(@Param("idUsuario") Long idUsuario);

    /**
     * Returns only those of the given ids that exist, so callers can discard unknown ones.
     */
    @Query("SELECT n.id FROM NotificacaoApp n WHERE n.id IN :ids")
    List<UUID> buscarIdsExistentes(@Param("ids") List<UUID> ids);
}
