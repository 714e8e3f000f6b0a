/*
 * Wraps a list of T, read from the JSON key ListaObjetos, tagged with the records' origin.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BimerBaseDTO<T> {

    private OrigemCadastro origemCadastro;

    @JsonProperty("ListaObjetos")
    private List<T> listaObjetos;

    /**
     * Replaces a null list with an empty stored one, so callers can iterate or add without null
     * checks.
     */
    public List<T> getListaObjetos() {
        if (Objects.isNull(listaObjetos)) {
            listaObjetos = new ArrayList<>();
        }

        return listaObjetos;
    }
}
