/*
 * Response view of a product item with a loosely typed id, descricao, codigoPrincipal and a UUID
 * idRetaguarda. Null fields are dropped from the JSON.
 */
package br.com.galrarex.api.model.dto.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProdutoItemResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because the type is Object, the JSON form of id follows whatever value is set, such as a
     * number or a string.
     */
    private Object id;

    /**
     * The field is written under the snake_case key. Together with the getter below, the JSON
     * carries the same UUID twice, and both keys are omitted when it is null.
     */
    @JsonProperty("id_retaguarda")
    private UUID idRetaguarda;

    // Also exposes the id under the camelCase key in JSON output
    @JsonProperty("idRetaguarda")
    public UUID getIdRetaguardaCamelCase() {
        return this.idRetaguarda;
    }

    private String descricao;

    private String codigoPrincipal;

}
