/*
 * Maps a storage location that belongs to one Empresa to the endereco table. Envers records each
 * revision in _audit_endereco, except for the company link, which is excluded from auditing.
 * Hibernate fills the creation and update timestamps, while onCreate completes the sync UUID and
 * the QR code content just before the first insert. Lombok generates accessors, equality,
 * constructors and a builder; the builder keeps the STOCKA_LOCAL origin and the active default
 * only because of the Builder.Default markers. Ids come from ENDERECO_SEQ one value per call,
 * since allocationSize is 1.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Entidade representando um endereço de armazenamento dentro de uma empresa.
 *
 * <p>
 * Os endereços podem ser classificados em diferentes níveis hierárquicos:
 * <ul>
 *   <li><strong>CORREDOR:</strong> Nível mais genérico (ex: "01", "A", "Corredor 1")</li>
 *   <li><strong>MÓDULO:</strong> Divisão dentro de um corredor (ex: "A", "B", "1", "2")</li>
 *   <li><strong>PRATELEIRA:</strong> Nível específico para localização exata (ex: "1", "2", "Superior")</li>
 * </ul>
 * </p>
 *
 * <p>
 * Exemplos de endereçamento:
 * <ul>
 *   <li>Genérico: "CORREDOR-01"</li>
 *   <li>Com módulo: "01.A"</li>
 *   <li>Com prateleira: "01.A.1"</li>
 * </ul>
 * </p>
 *
 * @see Empresa
 * @see OrigemCadastro
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Audited
@Table(name = "endereco")
@AuditTable("_audit_endereco")
public class Endereco {

    /**
     * Identificador único do endereço. Gerado automaticamente.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ENDERECO_ID_SEQ")
    @SequenceGenerator(
            name = "ENDERECO_ID_SEQ",
            sequenceName = "ENDERECO_SEQ",
            allocationSize = 1
    )
    private Long id;

    /**
     * UUID usado para sincronização com o sistema central (Retaguarda).
     * Se não informado, é gerado automaticamente.
     */
    @Column(name = "id_retaguarda")
    private UUID idRetaguarda;

    /**
     * Origem do cadastro do endereço (por padrão STOCKA_LOCAL).
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "origem_cadastro")
    @Builder.Default
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    /**
     * Empresa à qual este endereço pertence.
     * Relacionamento muitos-para-um que não é auditado.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", nullable = false)
    @NotAudited
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Empresa empresa;

    /**
     * Código completo do endereço, representando toda a hierarquia de localização.
     * Exemplos: "CORREDOR-01", "01.A", "01.A.1"
     */
    @Column(name = "codigo", nullable = false, length = 50)
    private String codigo;

    /**
     * Nível mais genérico da hierarquia (opcional).
     * Representa o corredor físico (ex: "01", "A", "1").
     */
    @Column(name = "corredor", length = 50)
    private String corredor;

    /**
     * Nível intermediário da hierarquia (opcional).
     * Representa um módulo dentro do corredor (ex: "A", "B", "1", "2").
     */
    @Column(name = "modulo", length = 50)
    private String modulo;

    /**
     * Nível mais específico da hierarquia (opcional).
     * Representa a prateleira ou posição exata (ex: "1", "2", "Superior").
     */
    @Column(name = "prateleira", length = 50)
    private String prateleira;

    /**
     * Indica se o endereço está ativo (disponível para uso).
     * Por padrão é true.
     */
    @Column(name = "ativo")
    @Builder.Default
    private Boolean ativo = true;

    /**
     * Conteúdo do QR Code do endereço.
     * Se não informado, é gerado a partir do código ("ENDERECO:" + código).
     */
    @Column(name = "qr_code_data", length = 255)
    private String qrCodeData;

    /**
     * Data e hora da criação do registro (preenchida automaticamente).
     */
    @CreationTimestamp
    @Column(name = "criado_em")
    private LocalDateTime criadoEm;

    /**
     * Data e hora da última atualização do registro (preenchida automaticamente).
     */
    @UpdateTimestamp
    @Column(name = "atualizado_em")
    private LocalDateTime atualizadoEm;

    /**
     * This callback runs only once, before the entity is first inserted, and updates never pass
     * through it. If codigo changes later, qrCodeData keeps the old code unless the caller changes
     * it too.
     */
    @PrePersist
    protected void onCreate() {
        // A UUID set by the caller, for example one received from Retaguarda, is kept as it is. A
        // random one is generated only when none was set, so every persisted row carries an
        // idRetaguarda.
        if (Objects.isNull(this.idRetaguarda)) {
            this.idRetaguarda = UUID.randomUUID();
        }
        // The QR content is derived only when none was given and a code exists: for codigo
        // "01.A.1" it becomes "ENDERECO:01.A.1". When codigo is null, qrCodeData stays null, and a
        // QR value the caller supplied is never overwritten.
        if (Objects.isNull(this.qrCodeData) && Objects.nonNull(this.codigo)) {
            this.qrCodeData = "ENDERECO:" + this.codigo;
        }
    }
}
