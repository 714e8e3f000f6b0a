/*
 * Holds one product record in a JSON payload, with PascalCase JSON keys mapped onto Portuguese
 * field names by Jackson. Lombok generates the accessors, builder and constructors. The four list
 * getters are written by hand so callers always receive a list instead of null.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerProdutoDTO {
    /**
     * Has no JsonProperty, so Jackson reads and writes it under its default name, origemCadastro.
     */
    private OrigemCadastro origemCadastro;
    @JsonProperty("Identificador")
    private String id;
    @JsonProperty("Codigo")
    private String codigoPrincipal;
    @JsonProperty("Codigos")
    private List<BimerProdutoCodigosDTO> codigos;
    @JsonProperty("Nome")
    private String descricao;
    @JsonProperty("IdentificadorProdutoMaster")
    private String idProdutoMaster;
    @JsonProperty("IdentificadorProdutoOrigem")
    private String idProdutoOrigem;
    @JsonProperty("Grupo")
    private BimerProdutoGrupoDTO grupo;
    @JsonProperty("Familia")
    private BimerProdutoFamiliaDTO familia;
    @JsonProperty("ProdutoAplicacao")
    private String produtoAplicacao;
    @JsonProperty("Dimensoes")
    private BimerProdutoDimensoesDTO dimensoes;
    @JsonProperty("PesoBruto")
    private Double pesoBruto;
    @JsonProperty("PesoLiquido")
    private Double pesoLiquido;
    @JsonProperty("QuantidadeVolumes")
    private Double quantidadeVolumes;
    @JsonProperty("MarcasProduto")
    private List<BimerProdutoMarcaDTO> marcasProduto;
    @JsonProperty("CaracteristicasProduto")
    private List<BimerProdutoCaracteristicaDTO> caracteristicasProduto;
    @JsonProperty("CodigoClassificacao")
    private String codigoClassificacao;
    @JsonProperty("FatorConversaoUnidade")
    private Double fatorConversaoUnidade;
    @JsonProperty("Empresas")
    private List<BimerProdutoEmpresaDTO> empresas;
    @JsonProperty("Ativo")
    private Boolean ativo;
    @JsonProperty("AtivoCompra")
    private Boolean ativoCompra;

    /**
     * Replaces the Lombok getter. A null list, whether the key was absent from the JSON or the
     * builder never set it, is swapped in place for a new empty list, so callers can add codes
     * without null checks. Because Jackson serializes through getters, an unset list is written as
     * an empty array, not null.
     */
    public List<BimerProdutoCodigosDTO> getCodigos(){
        if (Objects.isNull(codigos)) this.codigos = new ArrayList<>();
        return codigos;
    }
    /**
     * Follows the same lazy empty-list rule as getCodigos.
     */
    public List<BimerProdutoMarcaDTO> getMarcasProduto(){
        if (Objects.isNull(marcasProduto)) this.marcasProduto = new ArrayList<>();
        return marcasProduto;
    }
    /**
     * Follows the same lazy empty-list rule as getCodigos.
     */
    public List<BimerProdutoCaracteristicaDTO> getCaracteristicasProduto(){
        if (Objects.isNull(caracteristicasProduto)) this.caracteristicasProduto = new ArrayList<>();
        return caracteristicasProduto;
    }
    /**
     * Follows the same lazy empty-list rule as getCodigos.
     */
    public List<BimerProdutoEmpresaDTO> getEmpresas() {
        if (Objects.isNull(empresas)) this.empresas = new ArrayList<>();
        return empresas;
    }
}
