/*
 * Holds a product code type as JSON. Jackson maps each field to a capitalized key, and Lombok
 * supplies accessors, both constructors and a builder, so instances can be deserialized or built
 * in code.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class BimerProdutoTipoCodigoDTO {
    private OrigemCadastro origemCadastro;

    /**
     * This id comes from IdentificadorTipoCodigo, not from the plain Identificador key used by the
     * sibling brand and sector objects.
     */
    @JsonProperty("IdentificadorTipoCodigo")
    private String idTipoCodigo;

    @JsonProperty("Codigo")
    private String codigo;

    @JsonProperty("NomeTipoCodigo")
    private String nomeTipoCodigo;

    /**
     * Because this is a boxed Boolean, a missing key leaves it null rather than false.
     */
    @JsonProperty("StatusFornecedor")
    private Boolean statusFornecedor;

}
