/*
 * Maps the numeric cost-type codes 0 to 3 onto constants, and serializes each constant to JSON as
 * that number.
 */
package br.com.galrarex.api.model.enums.integracoes.alterdata.wshop;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum EWshopTipoCusto {

    CUSTO_MEDIO_UNITARIO(0),
    CUSTO_FORNECEDOR(1),
    CUSTO_MEDIO_UNITARIO_OU_CUSTO_FORNECEDOR(2),
    CUSTO_MEDIO_UNITARIO_OU_CUSTO_FORNECEDOR_OU_PRECO_VENDA(3);

    @JsonValue
    private final int codigo;

    /**
     * Looks a constant up by its code instead of by name. An unknown code such as 4 returns null,
     * so callers must check the result.
     */
    public static EWshopTipoCusto valueOf(int codigo) {

        for (EWshopTipoCusto config : values())
            if (config.getCodigo() == codigo)
                return config;

        return null;
    }
}
