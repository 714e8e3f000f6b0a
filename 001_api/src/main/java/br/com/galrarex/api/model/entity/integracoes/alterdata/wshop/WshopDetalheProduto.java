/*
 * Maps a row of the wshop detalhe table as a product detail joined to its product, with its code
 * and validity lists loaded together with it. The hand-written getters replace the Lombok ones, so
 * callers never get null lists or null prices, and non-null prices always come back with two
 * decimal places.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Table(name = "detalhe", schema = "wshop")
public class WshopDetalheProduto {

    @Id
    @Column(name = "iddetalhe")
    private String idDetalhe;

    @Column(name = "dsdetalhe")
    private String descricao;

    @Column(name = "cdprincipal")
    private String codigoPrincipal;

    /**
     * Codes come sorted by tipo descending and load with the detail itself. The owning side is the
     * produto field of WshopCodigo.
     */
    @OrderBy("tipo DESC")
    @OneToMany(mappedBy = "produto", fetch = FetchType.EAGER)
    private List<WshopCodigo> codigos;

    @OneToOne
    @JoinColumn(name = "idproduto")
    private WshopProduto produto;

    @Column(name = "vlprecocusto")
    private BigDecimal precoCusto;

    @Column(name = "vlprecovenda")
    private BigDecimal precoVenda;

    @OrderBy("dtValidade DESC")
    @OneToMany(mappedBy = "produto", fetch = FetchType.EAGER)
    private List<WshopValidadeProduto> validades;

    @Column(name = "dslocalizacao", length = 50)
    private String localizacao;

    @Column(name = "dtcadastro")
    private LocalDateTime dataRegistro;

    /**
     * When nothing was loaded, the empty list returned here is immutable, so callers must use the
     * setter rather than add to the returned list.
     */
    public List<WshopValidadeProduto> getValidades() {
        return Objects.isNull(validades) ? Collections.emptyList() : validades;
    }

    // Latest validity date, since the list is ordered by date descending
    public LocalDate getValidade() {
        // When there are no validity rows, the result is null rather than an exception.
        if (getValidades().isEmpty()) {
            return null;
        }

        return getValidades().get(0).getDtValidade().toLocalDate();
    }

    public BigDecimal getPrecoCusto() {
        // A null cost gives zero. Otherwise HALF_EVEN rounding applies, so 10.005 becomes 10.00
        // and 10.015 becomes 10.02. The zero here has scale 0, so compare results with compareTo,
        // not equals.
        return Objects.isNull(precoCusto) ? BigDecimal.ZERO : precoCusto.setScale(2, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getPrecoVenda() {
        return Objects.isNull(precoVenda) ? BigDecimal.ZERO : precoVenda.setScale(2, RoundingMode.HALF_EVEN);
    }

    public List<WshopCodigo> getCodigos() {
        return Objects.isNull(this.codigos) ? Collections.emptyList() : codigos;
    }
}
