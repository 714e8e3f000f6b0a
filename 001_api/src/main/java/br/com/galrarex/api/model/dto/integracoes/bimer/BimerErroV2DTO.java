/*
 * Holds an error body where Jackson maps title to codigo, status to mensagem, mensagem to erro,
 * and the errors object into a map.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerErroV2DTO {

    @Setter
    private OrigemCadastro origemCadastro;
    @JsonProperty("title")
    private String codigo;
    @JsonProperty("status")
    private String mensagem;
    @JsonProperty("mensagem")
    private String erro;
    @JsonProperty("errors")
    private Map<String, Object> erros;

    /**
     * Overrides the Lombok getter so callers never see null: the no-args constructor, a missing
     * errors key or a builder skipping erros leaves the field null, and the first call stores an
     * empty HashMap.
     */
    public Map<String, Object> getErros() {
        if (Objects.isNull(erros)) {
            erros = new HashMap<>();
        }
        return erros;
    }

}
