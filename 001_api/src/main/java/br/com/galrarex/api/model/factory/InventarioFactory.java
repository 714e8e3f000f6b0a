/*
 * Selects the inventory integration for the configured ERP, either Wshop or Bimer. There is no
 * solo-mode check, so callers always receive an ERP integration whatever the working mode.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.service.integracoes.bimer.BimerInventarioService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopInventarioService;
import br.com.galrarex.api.model.service.interfaces.IntegracaoInventario;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InventarioFactory {

    @Autowired
    private WshopInventarioService wshopInventarioService;

    @Autowired
    private BimerInventarioService bimerInventarioService;

    @Autowired
    private ConfigUtils configUtils;

    public IntegracaoInventario criar() {
        // The switch is exhaustive over EIntegracao with no default, so a new constant fails
        // compilation until it is mapped here.
        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_WSHOP -> this.wshopInventarioService;
            case ALTERDATA_BIMER -> this.bimerInventarioService;
        };
    }
}
