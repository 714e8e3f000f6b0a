/*
 * Resolves the product-code service per call. Solo mode gets the standard ProdutoCodigoService;
 * otherwise the ERP integration from ConfigUtils selects the Wshop or Bimer implementation.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.ProdutoCodigoService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerProdutoCodigoService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopProdutoCodigoService;
import br.com.galrarex.api.model.service.interfaces.IProdutoCodigoService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProdutoCodigoServiceFactory {

    @Autowired
    private ProdutoCodigoService produtoCodigoService;

    @Autowired
    private WshopProdutoCodigoService wshopProdutoService;

    @Autowired
    private BimerProdutoCodigoService bimerProdutoCodigoService;

    @Autowired
    private ConfigUtils configUtils;

    public IProdutoCodigoService recuperar() {

        // Solo mode is checked before the ERP, so in solo mode getIntegracaoERP is never called
        // and its value is ignored.
        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.produtoCodigoService;

        // This switch must name every EIntegracao constant to compile, and a null ERP throws
        // NullPointerException.
        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_WSHOP -> this.wshopProdutoService;
            case ALTERDATA_BIMER -> this.bimerProdutoCodigoService;
        };
    }
}
