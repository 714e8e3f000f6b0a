/*
 * Returns the unit-of-measure service for the current configuration. Solo mode gets
 * UnidadeMedidaService; otherwise the ERP integration that ConfigUtils reports at call time
 * selects the Wshop or Bimer implementation.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.UnidadeMedidaService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerUnidadeService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopUnidadeService;
import br.com.galrarex.api.model.service.interfaces.IUnidadeMedidaService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnidadeServiceFactory {

    @Autowired
    private UnidadeMedidaService unidadeMedidaService;

    /**
     * Holds the WshopUnidadeService returned for the ALTERDATA_WSHOP branch.
     */
    @Autowired
    private WshopUnidadeService wshopProdutoService;

    @Autowired
    private BimerUnidadeService bimerUnidadeService;

    @Autowired
    private ConfigUtils configUtils;

    public IUnidadeMedidaService recuperar() {

        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.unidadeMedidaService;

        // There is no default branch, so the compiler requires every EIntegracao constant here,
        // and a null value throws NullPointerException.
        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_WSHOP -> this.wshopProdutoService;
            case ALTERDATA_BIMER -> this.bimerUnidadeService;
        };
    }
}
