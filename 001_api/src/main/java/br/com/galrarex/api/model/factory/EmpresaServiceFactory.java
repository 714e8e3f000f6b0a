/*
 * Returns the company service for the working mode and ERP integration, both read from ConfigUtils
 * on each call. Solo mode gets the standard EmpresaService; otherwise the Bimer or Wshop adapter
 * is returned.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerEmpresaServiceAdapter;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopEmpresaServiceAdapter;
import br.com.galrarex.api.model.service.interfaces.IEmpresaService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmpresaServiceFactory {

    @Autowired
    private EmpresaService empresaService;

    @Autowired
    private BimerEmpresaServiceAdapter bimerEmpresaServiceAdapter;

    @Autowired
    private WshopEmpresaServiceAdapter wshopEmpresaServiceAdapter;

    @Autowired
    private ConfigUtils configUtils;


    public IEmpresaService recuperar() {
        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO)) {
            return this.empresaService;
        }

        // This switch expression has no default, so it compiles only while it names every
        // EIntegracao constant. Adding an integration forces a branch here, and a null ERP value
        // throws NullPointerException.
        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_BIMER -> this.bimerEmpresaServiceAdapter;
            case ALTERDATA_WSHOP -> this.wshopEmpresaServiceAdapter;
        };
    }
}
