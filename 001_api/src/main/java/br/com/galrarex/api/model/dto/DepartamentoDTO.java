/*
 * Serializable carrier for a department record, with Lombok accessors, equals and hashCode, and
 * null fields omitted from JSON.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import jakarta.validation.constraints.NotBlank;

import java.io.Serial;
import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@AllArgsConstructor
public class DepartamentoDTO implements Serializable {
    @Serial
    private static final long serialVersionUID = -4990952700949918791L;

    private Long id;

    /**
     * Bean validation rejects null, empty and whitespace-only values.
     */
    @NotBlank
    private String descricao;

    private String idExterno;
    private UUID idEmpresa;
    private OrigemCadastro origemCadastro;

    /**
     * Leaves id, idEmpresa and origemCadastro null, so they are omitted when the object is
     * serialized.
     */
    public DepartamentoDTO(String descricao, String idExterno) {
        this.descricao = descricao;
        this.idExterno = idExterno;
    }

}
