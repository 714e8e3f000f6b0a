/*
 * Lists the Wshop inventory settings, each pairing a section and key with the default value used
 * when nothing is stored. getIdent maps a key back to its constant and throws
 * ConfiguracaoException when no constant matches.
 */
package br.com.galrarex.api.model.enums.integracoes.alterdata.wshop;

import br.com.galrarex.api.exception.ConfiguracaoException;
import br.com.galrarex.api.model.enums.EValidacao;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum EWshopConfiguracoes {

    TIPO_CUSTO_INVENTARIO("WINV", "ValoraPegarInv", "0"),
    HABILITAR_INVENTARIO_POR_USUARIO("WINV", "InvUsuario", "0"),
    OPERACAO_ENTRADA("WINV", "CdEntradaInv", ""),
    OPERACAO_SAIDA("WINV", "CdSaidaInv", ""),
    HABILITAR_EDICAO_VALOR_INVENTARIO("WINV", "HabilitaEdVlrInv", "0");

    private final String section;
    /**
     * Jackson serializes a constant as this key string rather than as its name.
     */
    @JsonValue
    private final String ident;
    private final String valorDefault;

    /**
     * Scans the constants in order, comparing keys with case-sensitive equals through the Lombok
     * getter. A null or unknown key, e.g. "InvUsuarioX", throws instead of returning null.
     */
    public static EWshopConfiguracoes getIdent(String ident) {

        for (EWshopConfiguracoes config : values())
            if (config.getIdent().equals(ident))
                return config;

        throw new ConfiguracaoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Configuração");
    }
}
