/*
 * Maps a row of wshop detalhefoto to an image entity. It holds the image's description, the
 * thumbnail bytes from the miniatura column and a flag for the main image, and links to a product
 * detail by iddetalhe.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "detalhefoto", schema = "wshop")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class WshopProdutoImagem {

    @Id
    @Column(name = "iddetalhefoto")
    private String id;

    @OneToOne
    @JoinColumn(name = "iddetalhe")
    private WshopDetalheProduto produto;

    @Column(name = "dsfoto")
    private String descricao;

    @Column(name = "miniatura")
    private byte[] foto;

    /**
     * Boxed Boolean, so a null stprincipal stays null instead of becoming false.
     */
    @Column(name = "stprincipal")
    private Boolean principal;
}
