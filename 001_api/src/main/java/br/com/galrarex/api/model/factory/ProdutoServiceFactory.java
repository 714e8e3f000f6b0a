/*
 * Provides two lookups, one for product services and one for product image services, and both
 * apply the same rule. Solo mode returns the standard implementation; otherwise the ERP
 * integration from ConfigUtils picks Wshop or Bimer. ConfigUtils is read on each call, so the two
 * lookups match only while the configuration stays the same between them.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.ProdutoImagemService;
import br.com.galrarex.api.model.service.ProdutoService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerProdutoImagemService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerProdutoService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopProdutoImagemService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopProdutoService;
import br.com.galrarex.api.model.service.interfaces.IProdutoImagemService;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProdutoServiceFactory {

    @Autowired
    private WshopProdutoService wshopProdutoService;

    @Autowired
    private BimerProdutoService bimerProdutoService;

    @Autowired
    private WshopProdutoImagemService wshopProdutoImagemService;

    @Autowired
    private BimerProdutoImagemService bimerProdutoImagemService;

    @Autowired
    private ProdutoService produtoService;

    /**
     * Standard image implementation, returned only in solo mode.
     */
    @Autowired
    private ProdutoImagemService soloProdutoImagemService;

    @Autowired
    private ConfigUtils configUtils;

    /**
     * For example, a mode other than SOLO with ERP ALTERDATA_BIMER gives bimerProdutoService. The
     * switch expression has no default, so every EIntegracao constant needs a branch for this to
     * compile.
     */
    public IProdutoService recuperarProdutoService() {

        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.produtoService;

        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_WSHOP -> this.wshopProdutoService;
            case ALTERDATA_BIMER -> this.bimerProdutoService;
        };
    }

    /**
     * Follows the same rule as recuperarProdutoService, so a product and its images come from the
     * same backend under the same configuration. A new integration needs a branch in both methods.
     */
    public IProdutoImagemService recuperarProdutoImagemService() {
        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.soloProdutoImagemService;

        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_WSHOP -> this.wshopProdutoImagemService;
            case ALTERDATA_BIMER -> this.bimerProdutoImagemService;
        };
    }
}
