/*
 * Maps the wshop.wshop table as loose settings rows keyed by a numeric index, with columns named
 * after the fields.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "wshop", schema = "wshop")
public class WshopConfiguracao {
    /**
     * No generation strategy is declared, so indice must be set before persisting.
     */
    @Id
    private Double indice;
    private String name;
    private String section;
    private String ident;
    private String value;

    /**
     * Leaves indice, name and section null.
     */
    public WshopConfiguracao(String ident, String value) {
        this.ident = ident;
        this.value = value;
    }
}
