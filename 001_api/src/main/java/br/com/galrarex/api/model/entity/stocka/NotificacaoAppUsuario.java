/*
 * Defines the per-user row in notificacoes_app_usuario that links a notification id to a numeric
 * user id and carries that user's read and deleted flags with their timestamps. The JPA provider
 * calls onCreate before insert and onUpdate before each update, so atualizadoEm always has a value
 * when the row is written.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Vincula uma notificação a um usuário específico e rastreia a leitura/exclusão.
 * 
 * Esta entidade estabelece o relacionamento entre uma notificação do sistema e
 * os usuários que devem recebê-la. Uma notificação pode ter múltiplas ocorrências
 * desta entidade, criando um registro por cada usuário relacionado.
 * Isso permite o controle individual de leitura e exclusão por usuário.
 */
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Builder
@Entity
@Table(name = "notificacoes_app_usuario")
public class NotificacaoAppUsuario {

    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID id;
    
    @Column(name = "id_notificacao", nullable = false)
    private UUID idNotificacao;
    
    @Column(name = "id_usuario", nullable = false)
    private Long idUsuario;
    
    /**
     * Primitive, so a row built without setting it starts as false, meaning unread; the same holds
     * for excluida.
     */
    @Column(nullable = false)
    private boolean lida;
    
    @Column(name = "data_leitura")
    private LocalDateTime dataLeitura;
    
    @Column(nullable = false)
    private boolean excluida;
    
    @Column(name = "data_exclusao")
    private LocalDateTime dataExclusao;
    
    @Column(name = "atualizado_em", nullable = false)
    private LocalDateTime atualizadoEm;
    
    /**
     * Assigns a random id and the current time only when they are missing, leaving caller-supplied
     * values in place.
     */
    @PrePersist
    protected void onCreate() {
        if (id == null) {
            id = UUID.randomUUID();
        }
        if (atualizadoEm == null) {
            atualizadoEm = LocalDateTime.now();
        }
    }
    
    /**
     * Overwrites atualizadoEm on every update, discarding any value the caller set.
     */
    @PreUpdate
    protected void onUpdate() {
        atualizadoEm = LocalDateTime.now();
    }
}
