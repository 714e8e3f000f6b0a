/*
 * Holds one company entry of a Bimer product payload: Jackson binds CodigoEmpresa and the Setores
 * array, and Lombok supplies accessors, builder and constructors.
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
public class BimerProdutoEmpresaDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("CodigoEmpresa")
    private String codigo;

    @JsonProperty("Setores")
    private List<BimerProdutoEmpresarSetorDTO> setores;

    // Lazily creates the list so callers never get null
    public List<BimerProdutoEmpresarSetorDTO> getSetores() {
        // Lombok keeps this hand-written getter, so a null set through the builder or constructor
        // becomes an empty list on first read.
        if(Objects.isNull(setores)) {
            setores = new ArrayList<>();
        }
        return setores;
    }

}
