/*
 * Holds a unit of measure's data for transfer. Lombok supplies the accessors, constructors,
 * toString and equality over all instance fields. Jackson leaves null fields out of the JSON it
 * writes.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serial;
import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UnidadeMedidaDTO implements Serializable {

    @Serial
    private static final long serialVersionUID = 157473567151733732L;

    private String id;

    private String descricao;

    private String sigla;

    private UUID idEmpresa;

    private OrigemCadastro origemCadastro;

    /**
     * Sets only the description and symbol. The id, idEmpresa and origemCadastro stay null, so
     * they are omitted from the JSON output.
     */
    public UnidadeMedidaDTO(String descricao, String sigla) {
        this.descricao = descricao;
        this.sigla = sigla;
    }

}
