/*
 * Response payload for one item that was not added, holding the product, qtde, endereco, ciclo and
 * an error code with its motivo; Lombok supplies the accessors, builder and constructors.
 */
package br.com.galrarex.api.model.dto.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Null fields are left out of the JSON, so a rejection can omit any attribute it lacks.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemNaoAdicionadoDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String idProduto;
    private String descricaoProduto;
    private java.math.BigDecimal qtde;
    private String endereco;
    private Integer ciclo;
    private Integer codigoErro;
    private String motivo;
}
