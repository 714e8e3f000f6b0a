/*
 * Catalogs configuration settings, each pairing a storage key, which Jackson writes as the JSON
 * value, with an optional default string. Flag settings use "1" or "0" as text defaults, while
 * settings backed by another enum take that enum's constant name, such as SOLO or ALTERDATA_WSHOP.
 * License, credential and installation entries start with no default at all. The static from
 * method turns a stored key back into its constant.
 */
package br.com.galrarex.api.model.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ETipoConfiguracao {

    HABILITAR_BROADCAST("HabilitarBroadcast", "0"),
    HABILITAR_BROADCAST_LOG("HabilitarBroadcastLog", "0"),
    MODO_TRABALHO("ModoDeTrabalho", EModoTrabalho.SOLO.name()),
    INTEGRACAO_ERP("IntegracaoERP", EIntegracao.ALTERDATA_WSHOP.name()),
    INFORMAR_DESCRICAO_EM_NOVO_INVENTARIO("InformarDescricaoEmNovoInventario", "1"),
    INFORMAR_DEPARTAMENTO_EM_NOVO_INVENTARIO("InformarDepartamentoEmNovoInventario", "0"),
    EXIBIR_BOTAO_CRIAR_NOVO_EM_SELECAO_DEPARTAMENTO("ExibirBotaoCriarNovoEmSelecaoDepartamento", "0"),
    INICIAR_CONTAGEM_POSICAO_ATUAL("IniciarContagemPosicaoAtual", "0"),
    SOMAR_QTD_ATUAL_MAIS_QTD_APURADA("SomarQtdAtualMaisQtdApurada", "0"),
    /**
     * The default is the text of ETipoCodigo's CHAMADA description, which
     * ETipoCodigo.fromDescricao can read back into that constant.
     */
    CODIGO_PRINCIPAL_PRODUTO("CodigoPrincipalProduto", "CHAMADA"),
    /**
     * From here on several entries carry a null default, so valorDefault alone yields no usable
     * value for them.
     */
    BIMER_CREDENCIAIS_API("BimerCredenciaisApi", null),
    BIMER_URL("BimerURL", null),
    EMPRESA_SELECIONADA("EmpresaSelecionada", null),
    INVENTARIO_AVANCADO_WMS("InventarioAvancadoWMS", "1"),
    PERMITIR_SELECIONAR_DIAS_NOTIFICACAO_VALIDADE("PermitirSelecionarDiasNotificacaoValidade", "1"),
    CONFIGURACAO_NOTIFICACAO_VALIDADE("ConfiguracaoNotificacaoValidade", null),
    PERMITIR_CADASTRAR_PRODUTO_NO_INVENTARIO("PermitirCadastrarProdutoNoInventario", "0"),
    ID_INSTALACAO("IdInstalacao", null),
    TOKEN_ACESSO_INSTALACAO("TokenAcessoInstalacao", null),
    LICENCA_STATUS("LicencaStatus", null),
    LICENCA_MENSAGEM_ERRO("LicencaMensagemErro", null),
    LICENCA_DATA_ULTIMA_VERIFICACAO("LicencaDataUltimaVerificacao", null),
    LICENCA_DATA_INICIO_CONTINGENCIA("LicencaDataInicioContingencia", null),
    LICENCA_CHAVE("LicencaChave", null),
    LICENCA_PLANO_NOME("LicencaPlanoNome", null),
    LICENCA_DISPOSITIVOS_ATIVOS("LicencaDispositivosAtivos", null),
    LICENCA_LIMITE_DISPOSITIVOS("LicencaLimiteDispositivos", null),
    LICENCA_LIMITE_USUARIOS("LicencaLimiteUsuarios", null),
    LICENCA_STATUS_UPGRADE("LicencaStatusUpgrade", null);

    @JsonValue
    private final String chave;
    private final String valorDefault;

    /**
     * Converte uma chave (String) para o enum correspondente
     */
    public static ETipoConfiguracao from(String chave) {
        // Comparison is exact and case-sensitive, so "modoDeTrabalho" returns null; an unknown or
        // null key also returns null instead of throwing.
        for (ETipoConfiguracao config : ETipoConfiguracao.values()) {
            if (config.getChave().equals(chave)) {
                return config;
            }
        }
        return null;
    }
}
