/*
 * Application types keyed by an integer code that Jackson writes in place of the constant name.
 */
package br.com.galrarex.api.model.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ETipoAplicacao {
    STOCKA(0),
    ALTERDATA_WSHOP(1),
    OUTRO(999);

    @JsonValue
    private final Integer codigo;

    /**
     * Returns null rather than throwing when nothing matches, for example fromCodigo(2) or
     * fromCodigo(null).
     */
    public static ETipoAplicacao fromCodigo(Integer valor) {
        for (ETipoAplicacao tipo : ETipoAplicacao.values()) {
            if (tipo.getCodigo().equals(valor)) {
                return tipo;
            }
        }

        return null;
    }
}
