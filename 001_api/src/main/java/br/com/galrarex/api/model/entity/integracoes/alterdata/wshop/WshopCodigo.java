/*
 * Maps rows of the wshop.codigos table, where each row pairs a code type with a code text and
 * links to one product detail. The two id fields together form the key, mirrored by
 * WshopCodigosPK.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopCodigosPK;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@IdClass(WshopCodigosPK.class)
@Table(name = "codigos", schema = "wshop")
public class WshopCodigo {
    @Id
    @Column(name = "tpcodigo", length = 20)
    private String tipo;

    @Id
    @Column(name = "dscodigo", length = 20)
    private String descricao;

    /**
     * Many code rows can point to the same product; the column iddetalhe holds that product's key,
     * loaded eagerly by JPA default.
     */
    @ManyToOne
    @JoinColumn(name = "iddetalhe")
    private WshopDetalheProduto produto;
}
