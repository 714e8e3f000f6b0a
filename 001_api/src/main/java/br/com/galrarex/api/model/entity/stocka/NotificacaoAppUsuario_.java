/*
 * Exposes the persistent attributes of NotificacaoAppUsuario for type-checked criteria queries,
 * plus string constants naming the same attributes.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

@StaticMetamodel(NotificacaoAppUsuario.class)
public abstract class NotificacaoAppUsuario_ {

    /**
     * The JPA provider assigns these static fields when the persistence unit starts; they are null
     * before that, and volatile makes the assignment visible to other threads.
     */
    public static volatile SingularAttribute<NotificacaoAppUsuario, UUID> idNotificacao;
    public static volatile SingularAttribute<NotificacaoAppUsuario, LocalDateTime> dataExclusao;
    public static volatile SingularAttribute<NotificacaoAppUsuario, Long> idUsuario;
    public static volatile SingularAttribute<NotificacaoAppUsuario, Boolean> excluida;
    public static volatile SingularAttribute<NotificacaoAppUsuario, LocalDateTime> atualizadoEm;
    public static volatile SingularAttribute<NotificacaoAppUsuario, Boolean> lida;
    public static volatile SingularAttribute<NotificacaoAppUsuario, LocalDateTime> dataLeitura;
    public static volatile SingularAttribute<NotificacaoAppUsuario, UUID> id;

    /**
     * Each constant must match its field name in NotificacaoAppUsuario exactly, since string-based
     * paths are resolved by name at run time.
     */
    public static final String ID_NOTIFICACAO = "idNotificacao";
    public static final String DATA_EXCLUSAO = "dataExclusao";
    public static final String ID_USUARIO = "idUsuario";
    public static final String EXCLUIDA = "excluida";
    public static final String ATUALIZADO_EM = "atualizadoEm";
    public static final String LIDA = "lida";
    public static final String DATA_LEITURA = "dataLeitura";
    public static final String ID = "id";

}
