/*
 * Wraps the BimerErroDTO list read from an "Erros" array; origemCadastro can be read but is set
 * only through the all-args constructor.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class BimerErrosDTO {

    @Getter
    private OrigemCadastro origemCadastro;
    @JsonProperty("Erros")
    private List<BimerErroDTO> erros;

    /**
     * Stores an empty ArrayList on first call when erros is null, so callers can iterate or add
     * without checking.
     */
    public List<BimerErroDTO> getErros() {
        if (Objects.isNull(erros)) {
            erros = new ArrayList<>();
        }
        return erros;
    }

}
