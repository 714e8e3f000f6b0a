/*
 * Defines the persisted notification record stored in table notificacoes_app, holding its title,
 * text, category, audience kind and an optional target user or company. Rows are built through the
 * Lombok builder or setters and saved by the JPA provider, which calls onCreate just before insert
 * to fill any fields left null.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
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
 * Representa uma notificação do sistema que será exibida para usuários.
 * 
 * Esta entidade armazena informações sobre notificações que serão
 * enviadas aos usuários do sistema, sejam notificações gerais,
 * específicas para uma empresa ou para um usuário específico.
 * O estado de leitura/exclusão é rastreado na entidade NotificacaoAppUsuario.
 */
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Builder
@Entity
@Table(name = "notificacoes_app")
public class NotificacaoApp {

    @Id
    private UUID id;
    
    @Column(nullable = false)
    private String titulo;
    
    @Column(nullable = false, columnDefinition = "TEXT")
    private String mensagem;
    
    @Column(name = "tipo_notificacao", nullable = false, length = 50)
    private String tipoNotificacao;
    
    @Column(name = "tipo_destinatario", nullable = false, length = 20)
    private String tipoDestinatario;
    
    @Column(name = "id_usuario_destino")
    private UUID idUsuarioDestino;
    
    @Column(name = "id_empresa")
    private UUID idEmpresa;
    
    @Column(name = "dados_adicionais", columnDefinition = "TEXT")
    private String dadosAdicionais;
    
    /**
     * Set once before insert and left out of SQL updates, so later in-memory changes to this field
     * are never written.
     */
    @Column(name = "criado_em", nullable = false, updatable = false)
    private LocalDateTime criadoEm;
    
    /**
     * Fills defaults only where a field is still null, so values given to the builder survive; for
     * example, a builder call that sets only titulo and mensagem is saved with a random id, the
     * current time, GERAL and COMUNICADO_GESTAO.
     */
    @PrePersist
    protected void onCreate() {
        if (id == null) {
            id = UUID.randomUUID();
        }
        if (criadoEm == null) {
            criadoEm = LocalDateTime.now();
        }
        if (tipoDestinatario == null) {
            tipoDestinatario = "GERAL";
        }
        if (tipoNotificacao == null) {
            tipoNotificacao = "COMUNICADO_GESTAO";
        }
    }
}
