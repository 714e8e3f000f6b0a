/*
 * Expiry status constants whose description equals the constant name, plus a lookup that turns
 * text back into a status.
 */
package br.com.galrarex.api.model.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum EStatusValidade {

    VENCIDO("VENCIDO"),
    PROX_VENCIMENTO("PROX_VENCIMENTO"),
    VALIDO("VALIDO"),
    DESCARTADO("DESCARTADO"),
    FINALIZADO("FINALIZADO");

    private final String descricao;

    /**
     * Matches ignoring case, so "vencido" yields VENCIDO; null or unknown text falls through the
     * loop and throws IllegalArgumentException.
     */
    public static EStatusValidade fromDescricao(String descricao) {
        for (EStatusValidade status : EStatusValidade.values()) {
            if (status.descricao.equalsIgnoreCase(descricao)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Status inválido: " + descricao);
    }

}
