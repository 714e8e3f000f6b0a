/*
 * Reads Wshop integration settings from a table addressed by a section and ident pair taken from
 * enum constants. Each getter queries the repository anew, maps the stored text to the needed
 * type, and uses a default when the row is absent. Unlike ConfigUtils, parsing errors are not
 * caught and reach the caller.
 */
package br.com.galrarex.api.util;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopConfiguracao;
import br.com.galrarex.api.model.enums.integracoes.alterdata.wshop.EWshopConfiguracoes;
import br.com.galrarex.api.model.enums.integracoes.alterdata.wshop.EWshopTipoCusto;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopConfiguracaoRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WshopConfigUtils {

    @Autowired
    private WshopConfiguracaoRepository wshopConfiguracaoRepository;

    public Boolean isHabilitadoConfigInvPorUsu() {
        Optional<WshopConfiguracao> configInvPorUserOPT = wshopConfiguracaoRepository.findBySectionAndIdent(
            EWshopConfiguracoes.HABILITAR_INVENTARIO_POR_USUARIO.getSection(),
            EWshopConfiguracoes.HABILITAR_INVENTARIO_POR_USUARIO.getIdent());

        // Only the exact text "1" enables this: "true" or " 1" give false, and a missing row gives
        // false.
        return configInvPorUserOPT
            .map(wshopConfiguracao -> wshopConfiguracao.getValue().equals("1"))
            .orElse(false);
    }

    public EWshopTipoCusto getTipoCustoInventario() {
        Optional<WshopConfiguracao> configTipoCusto = wshopConfiguracaoRepository.findBySectionAndIdent(
            EWshopConfiguracoes.TIPO_CUSTO_INVENTARIO.getSection(),
            EWshopConfiguracoes.TIPO_CUSTO_INVENTARIO.getIdent());

        return configTipoCusto
            .map(config -> {
                String valor = config.getValue();
                // The value must be an integer, or NumberFormatException escapes. A missing row
                // defaults to CUSTO_MEDIO_UNITARIO.
                return EWshopTipoCusto.valueOf(Integer.parseInt(valor));
            })
            .orElse(EWshopTipoCusto.CUSTO_MEDIO_UNITARIO);
    }

    public Boolean isHabilitadoEdicaoValorUnitario() {
        Optional<WshopConfiguracao> configHabilitarEdicaoValorUnitario = wshopConfiguracaoRepository.findBySectionAndIdent(
            EWshopConfiguracoes.HABILITAR_EDICAO_VALOR_INVENTARIO.getSection(),
            EWshopConfiguracoes.HABILITAR_EDICAO_VALOR_INVENTARIO.getIdent());

        // Same rule: only an exact "1" enables editing, and a missing row means disabled.
        return configHabilitarEdicaoValorUnitario
            .map(wshopConfiguracao -> wshopConfiguracao.getValue().equals("1"))
            .orElse(false);
    }

    public String getIdOperacaoEntrada() {
        Optional<WshopConfiguracao> config = wshopConfiguracaoRepository.findBySectionAndIdent(
            EWshopConfiguracoes.OPERACAO_ENTRADA.getSection(),
            EWshopConfiguracoes.OPERACAO_ENTRADA.getIdent());

        // Returns the stored id text unchanged, or null when the row is missing; the exit
        // operation below works the same way.
        return config.map(WshopConfiguracao::getValue).orElse(null);
    }

    public String getIdOperacaoSaida() {
        Optional<WshopConfiguracao> config = wshopConfiguracaoRepository.findBySectionAndIdent(
            EWshopConfiguracoes.OPERACAO_SAIDA.getSection(),
            EWshopConfiguracoes.OPERACAO_SAIDA.getIdent());

        return config.map(WshopConfiguracao::getValue).orElse(null);
    }

}
