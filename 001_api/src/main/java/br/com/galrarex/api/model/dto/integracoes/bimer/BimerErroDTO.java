/*
 * Holds one Bimer API error entry, with Jackson mapping the ErrorCode, ErrorMessage, PossibleCause
 * and StackTrace keys onto Portuguese-named fields; origemCadastro has no key mapping and is set
 * in code.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerErroDTO {

    @Setter
    private OrigemCadastro origemCadastro;
    @JsonProperty("ErrorCode")
    private String codigo;
    @JsonProperty("ErrorMessage")
    private String mensagem;
    @JsonProperty("PossibleCause")
    private String causaPossivel;
    @JsonProperty("StackTrace")
    private String stackTrace;

}
