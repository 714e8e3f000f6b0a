/*
 * Composite key of a code type and a description, each up to 20 characters. Lombok's equals and
 * hashCode span both fields, as key identity needs.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk;

import jakarta.persistence.Column;
import jakarta.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WshopCodigosPK {

    @Id
    @Column(name = "tpcodigo", length = 20)
    private String tipo;

    @Id
    @Column(name = "dscodigo", length = 20)
    private String descricao;

}
