/*
 * Maps a row of configuracao_integracao to a JPA entity holding one company's sync settings:
 * whether sync is on, the environment, the times of the last sync, last successful sync and last
 * heartbeat, and an installation UUID. Lombok supplies accessors, equals/hashCode, a no-arg
 * constructor for JPA and a builder.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.UuidGenerator;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "configuracao_integracao")
public class ConfiguracaoIntegracao {

    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    @Id
    @UuidGenerator
    @Column(name = "id", updatable = false, nullable = false, columnDefinition = "uuid")
    private UUID id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", nullable = false)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;

    @Column(name = "sincronizacao_ativa", nullable = false)
    private boolean sincronizacaoAtiva;

    @Enumerated(EnumType.STRING)
    @Column(name = "ambiente", nullable = false)
    private EAmbiente ambiente;

    @Column(name = "ultima_sincronizacao")
    private LocalDateTime ultimaSincronizacao;

    @Column(name = "ultima_sincronizacao_sucesso")
    private LocalDateTime ultimaSincronizacaoSucesso;

    @Column(name = "ultimo_heartbeat")
    private LocalDateTime ultimoHeartbeat;

    @Column(name = "id_instalacao", nullable = false)
    @Builder.Default
    private UUID idInstalacao = UUID.randomUUID();
}
