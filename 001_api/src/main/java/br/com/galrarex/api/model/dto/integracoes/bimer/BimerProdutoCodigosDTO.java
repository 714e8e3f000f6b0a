/*
 * Holds one product code mapped by Jackson from capitalized JSON keys, including a nested
 * code-type object, with Lombok-generated accessors, builder and constructors.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerProdutoCodigosDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("IdentificadorCodigo")
    private String id;

    @JsonProperty("Codigo")
    private String codigo;

    /**
     * A boxed Boolean, so an absent key leaves null rather than false.
     */
    @JsonProperty("Principal")
    private Boolean principal;

    @JsonProperty("IdentificadorFornecedor")
    private String idFornecedor;

    /**
     * Deserialized as a nested object through BimerProdutoTipoCodigoDTO's own mappings.
     */
    @JsonProperty("TipoCodigo")
    private BimerProdutoTipoCodigoDTO tipoCodigo;
}
