/*
 * Validation and error codes, each a distinct negative integer, with NAO_IDENTIFICADO at -999 as
 * the fallback. The enum implements IEnumLabel typed on itself. Its static valueOf(Integer)
 * overloads the built-in valueOf(String) and maps a numeric code back to a constant.
 */
package br.com.galrarex.api.model.enums;

import br.com.galrarex.api.model.enums.interfaces.IEnumLabel;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum EValidacao implements IEnumLabel<EValidacao> {
    ENTRADA_DE_DADOS_INVALIDA(-1),
    RECURSO_NAO_ENCONTRADO(-2),
    FALHA_AUTENTICACAO(-3),
    METODO_HTTP_NAO_SUPORTADO(-4),
    ITEM_INVENTARIO_NAO_ENCONTRADO_BASE_ERP_INTEGRADO(-5),
    VALIDACAO_MARCACAO_ITEM_INVENTARIO_ERP(-6),
    VALIDACAO_MARCACAO_INVENTARIO_NAO_POSSUI_ITENS(-7),
    NAO_EXISTEM_ITENS_INVENTARIADOS(-8),
    INVENTARIO_COM_SITUACAO_INVALIDA(-9),
    INVENTARIO_JA_FOI_FINALIZADO(-10),
    BROADCAST_FALHA(-11),
    FALHA_IMPORTACAO_TOTAL(-12),
    FALHA_IMPORTACAO_PARCIAL(-13),
    FALHA_VINCULO_PRODUTO_DETALHE_E_PRODUTO(-14),
    FALHA_EXPORTACAO_ARQUIVO(-15),
    FUNCAO_INDISPONIVEL(-16),
    PROPRIEDADE_NAO_ENCONTRADA(-17),
    CREDENCIAIS_BIMER_API_NAO_ENCONTRADO(-18),
    INTEGRACAO_BIMER_VALIDACAO_GENERICA(-19),
    INTEGRACAO_BIMER_REFRESH_TOKEN_EXPIRADO(-20),
    OPERACAO_NAO_AUTORIZADA(-21),
    LOTE_JA_CADASTRADO(-22),
    CNPJ_INVALIDO(-23),
    CODIGO_EMPRESA_INVALIDO(-24),
    EMPRESA_DUPLICADA(-25),
    EMPRESA_NAO_HOMOLOGADA(-26),
    OPERACAO_NAO_PERMITIDA(-27),
    TOKEN_INVALIDO_OU_EXPIRADO(-28),
    DISPOSITIVO_NAO_REGISTRADO(-29),
    DISPOSITIVO_BLOQUEADO(-30),
    LIMITE_DISPOSITIVOS_ATINGIDO(-31),
    FALHA_VALIDACAO_DISPOSITIVO(-32),
    SUBSTITUICAO_DISPOSITIVO_INVALIDA(-33),
    LIMITE_USUARIOS_ATINGIDO(-34),
    LICENCA_INVALIDA_OU_INATIVA(-35),
    LICENCA_NAO_ENCONTRADA(-36),
    INSTALACAO_NAO_ENCONTRADA(-37),
    FALHA_SOLICITACAO_UPGRADE(-38),
    FALHA_CANCELAMENTO_UPGRADE(-39),
    SERVICO_CENTRAL_INDISPONIVEL(-40),
    EMPRESA_COM_DADOS_SEM_DESTINO(-41),
    EMPRESA_EM_USO(-42),
    FALHA_TRANSFERENCIA_EMPRESA(-43),
    EMPRESA_SEM_CODIGO_ERP(-44),
    CODIGO_EMPRESA_ERP_NAO_ENCONTRADO(-45),
    DISPOSITIVO_ATIVO_NAO_REMOVE(-46),
    DISPOSITIVO_NAO_ENCONTRADO(-47),
    FALHA_REMOVER_DISPOSITIVO(-48),
    DISPOSITIVO_EXCLUIDO(-49),

    /**
     * New codes continue below -49; reusing -999 or an existing code would make valueOf return
     * whichever constant is declared first.
     */
    NAO_IDENTIFICADO(-999);

    private final Integer codigo;

    /**
     * Linear scan using equals, so a null code or one not listed, e.g. -50, returns
     * NAO_IDENTIFICADO instead of throwing; -999 matches that constant directly.
     */
    public static EValidacao valueOf(Integer codigo) {
        for (EValidacao val : values()) {
            if (val.codigo.equals(codigo))
                return val;
        }
        return NAO_IDENTIFICADO;
    }
}
