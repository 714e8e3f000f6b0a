/*
 * Picks the configuration service on each call from the current ConfigUtils settings. Solo mode
 * always gets the standard service. Outside solo mode, the Alterdata Wshop integration gets the
 * Wshop service and every other integration falls back to the standard one.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EIntegracao;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.ConfiguracaoService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopConfiguracaoService;
import br.com.galrarex.api.model.service.interfaces.IConfiguracaoService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoServiceFactory {

    @Autowired
    private WshopConfiguracaoService wshopConfiguracaoService;
    @Autowired
    private ConfiguracaoService configuracaoService;
    @Autowired
    private ConfigUtils configUtils;

    /**
     * The mode check runs first, so SOLO with ERP ALTERDATA_WSHOP still returns
     * configuracaoService. A null mode, or a null ERP outside solo mode, throws
     * NullPointerException.
     */
    public IConfiguracaoService recuperar() {

        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.configuracaoService;

        if (configUtils.getIntegracaoERP().equals(EIntegracao.ALTERDATA_WSHOP))
            return this.wshopConfiguracaoService;

        return this.configuracaoService;
    }
}
