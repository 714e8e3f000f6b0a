/*
 * Maps a product row of the wshop produto table to a JPA entity that links to its unit and group
 * through the idunidade and idgrupo foreign keys. The active flag is kept as the raw String but is
 * read and written as a boolean in JSON.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "produto", schema = "wshop")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class WshopProduto {

    @Id
    @Column(name = "idproduto")
    private String idProduto;

    @ManyToOne
    @JoinColumn(name = "idunidade")
    private WshopUnidade unidade;

    @ManyToOne
    @JoinColumn(name = "idgrupo")
    private WshopGrupo grupo;

    // Stored as "S"/"N" in the database
    @Column(name = "stativo")
    private String ativo;

    /**
     * Returns true only for exactly "S". Null, blank, "N" or any other text give false, and the
     * blank check runs first so that equals is never reached with null.
     */
    public @JsonGetter boolean getAtivo() {
        return !StringUtils.isBlank(ativo) && ativo.equals("S");
    }

    @JsonSetter
    public void setAtivo(boolean ativo) {
        // Only ever writes "S" or "N". Because methods named getAtivo and setAtivo already exist,
        // Lombok generates no String accessors for this field, while the builder still takes the
        // raw String.
        this.ativo = ativo ? "S" : "N";
    }
}
