/*
 * JPA entity for one inventory-count row in the wshop schema's invent table, keyed by company
 * code, user name and product-detail id together through WshopInventarioPK. Lombok's @Data,
 * @Builder and the constructors supply accessors and construction. Hibernate stamps the
 * registration time on insert, and the hand-written getter turns a null principal code into an
 * empty string.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopInventarioPK;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.CreationTimestamp;

@Entity
@IdClass(WshopInventarioPK.class)
@Table(name = "invent", schema = "wshop")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WshopInventario {

    @Id
    @Column(name = "cdempresa")
    private String codigoEmpresa;

    @Id
    @Column(name = "nmusuario")
    private String usuario;

    @Id
    @Column(name = "iddetalhe")
    private String idDetalheProduto;

    @Column(name = "idproduto")
    private String idProduto;

    @Column(name = "cdprincipal")
    private String codigoPrincipal;

    @Column(name = "cdcoletado")
    private String codigoColetado;

    @Column(name = "dsdetalhe")
    private String descricaoProduto;

    @Column(name = "nmgrupo")
    private String grupo;

    @Column(name = "nmfamilia")
    private String familia;

    @Builder.Default
    @Column(name = "nmfornecedor")
    private String fornecedor = "";

    @Column(name = "qtapurada")
    private Double qtApurada;

    @Column(name = "qtapurada2")
    private Double qtApurada2;

    @Column(name = "qtapurada3")
    private Double qtApurada3;

    @Column(name = "stcontagem")
    private Integer stContagem;

    @Column(name = "qtestoque")
    private Double qtEstoque;

    @Column(name = "vlcustounit")
    private Double valorCustoUnit;

    @Column(name = "vlprecocusto")
    private Double valorPrecoCusto;

    @Column(name = "stgeradoc")
    private Boolean gerarDocumento;

    /**
     * Hibernate fills this in when the row is first inserted.
     */
    @CreationTimestamp
    @Column(name = "datahora")
    private LocalDateTime dataHoraRegistro;

    @Column(name = "qtreservada")
    private Double qtReservada;

    @Column(name = "dslocalizacao")
    private String localizacao;

    @Column(name = "qtreservadaorc")
    private Double qtReservadaPeloModuloOrcamento;

    @Column(name = "qtreservadaos")
    private Double qtReservadaPeloModuloOS;

    /**
     * Lombok does not generate this getter because it is declared here, so callers get "" instead
     * of null.
     */
    public String getCodigoPrincipal() {
        return Objects.isNull(codigoPrincipal) ? "" : codigoPrincipal;
    }
}
