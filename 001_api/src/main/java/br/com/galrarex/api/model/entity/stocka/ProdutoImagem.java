/*
 * Holds one image of a Produto in produto_imagem as raw bytes plus descricao, tipo and tamanho,
 * and Envers audits it in _audit_produto_imagem. Like ProdutoCodigo, it points to its product
 * through id_produto and leaves that link out of equals and toString. Its Empresa link is lazy,
 * optional and not audited, and toString leaves it out.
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
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Getter
@Setter
@EqualsAndHashCode(of = {"id", "origemCadastro", "descricao", "bytes", "tipo", "tamanho", "empresa"})
@Entity
@Audited
@Table(name = "produto_imagem")
@AuditTable("_audit_produto_imagem")
@ToString(exclude = {"produto", "empresa"})
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ProdutoImagem {

    @Enumerated(EnumType.STRING)
    @lombok.Builder.Default
    @Column(name = "origem_cadastro")
    private OrigemCadastro origemCadastro = OrigemCadastro.STOCKA_LOCAL;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRODUTO_IMAGEM_ID_SEQ")
    @SequenceGenerator(name = "PRODUTO_IMAGEM_ID_SEQ", sequenceName = "PRODUTO_IMAGEM_SEQ", allocationSize = 1)
    private Long id;

    private String descricao;

    // equals and hashCode compare this array by content, and toString prints every byte, so large
    // images make all three costly.
    private byte[] bytes;

    private String tipo;

    // Set separately from bytes; nothing here derives it from bytes.length.
    private Long tamanho;

    @ManyToOne
    @JoinColumn(name = "id_produto")
    private Produto produto;

    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "id_empresa")
    @NotAudited
    private Empresa empresa;
}
