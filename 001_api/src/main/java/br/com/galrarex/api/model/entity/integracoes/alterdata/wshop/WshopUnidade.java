/*
 * Maps a row of wshop unidade, keyed by the String idunidade, with its description and its dssigla
 * abbreviation. WshopProduto refers to it through its own idunidade join column.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "unidade", schema = "wshop")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class WshopUnidade {

    @Id
    @Column(name = "idunidade")
    private String id;

    @Column(name = "dsunidade")
    private String descricao;

    @Column(name = "dssigla")
    private String sigla;
}
