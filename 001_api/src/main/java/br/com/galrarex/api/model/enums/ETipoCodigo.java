/*
 * Product code types whose description, equal to the constant name, is what Jackson serializes for
 * each value.
 */
package br.com.galrarex.api.model.enums;

import br.com.galrarex.api.exception.ValidacoesException;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ETipoCodigo {
    CHAMADA("CHAMADA"),
    EAN("EAN"),
    EAN13("EAN13"),
    PERSONALIZADO("PERSONALIZADO");

    @JsonValue
    private final String descricao;

    /**
     * Matches ignoring case, so "ean13" gives EAN13; an unmatched or null value throws
     * ValidacoesException carrying RECURSO_NAO_ENCONTRADO and the product code type label.
     */
    public static ETipoCodigo fromDescricao(String descricao) {
        for (ETipoCodigo tipo : ETipoCodigo.values()) {
            if (tipo.getDescricao().equalsIgnoreCase(descricao)) {
                return tipo;
            }
        }

        throw new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Tipo de código de produto");
    }
}
