/*
 * Maps a row of the wshop documen table: a document with its number, operation, emission
 * timestamp, reference time, user and items. Only the number getter is hand-written, and it trims
 * the stored value before callers see it.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import br.com.galrarex.api.util.StringUtils;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "documen" , schema = "wshop")
public class WshopDocumento {

    @Id
    @Column(name = "iddocumento")
    private String id;

    @Column(name = "nrdocumento")
    private String numero;

    @ManyToOne
    @JoinColumn(name = "idoperacao")
    private WshopOperacao operacao;

    @Column(name = "dtemissao")
    private LocalDateTime dtEmissao;

    @Column(name = "hrreferencia")
    private LocalTime hrReferencia;

    private String usuario;

    @OneToMany
    private List<WshopDocumentoItem> itens;

    // Number part before the "-" separator, trimmed; the whole trimmed value when there is no "-"
    public String getNumero() {
        // Example: "123 -A" has "-" at index 4, so substring(0, 4).trim() returns "123". A
        // non-empty value with no "-" is returned trimmed, and one with "-" at index 0 gives "".
        if (!StringUtils.notEmpty(numero)) {
            return "";
        }
        int separador = numero.indexOf("-");
        return (separador < 0 ? numero : numero.substring(0, separador)).trim();
    }
}
