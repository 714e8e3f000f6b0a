/*
 * Maps a row of wshop operacao, the ERP's document operations (an entry or exit of stock, for
 * example), keyed by the String idoperacao. WshopDocumento refers to it through its own idoperacao
 * join column.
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
@Table(name = "operacao", schema = "wshop")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class WshopOperacao {

    @Id
    @Column(name = "idoperacao")
    private String id;

    @Column(name = "cdoperacao")
    private String codigo;

    @Column(name = "tpoperacao")
    private String tipo;

    @Column(name = "dsoperacao")
    private String descricao;
}
