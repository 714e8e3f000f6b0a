/*
 * Serializable message response that carries a text and an origemCadastro. Only the all-args
 * constructor exists, so callers must pass both values.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MensagemResponseDTO implements Serializable {
    private OrigemCadastro origemCadastro;
    private static final long serialVersionUID = -4616122132440338396L;
    private String mensagem;
}
