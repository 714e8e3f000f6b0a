/*
 * Chooses the department service per call from ConfigUtils. Solo mode and every ERP except
 * Alterdata Bimer use the standard DepartamentoService, while Bimer gets its own implementation.
 * Because of the default branch, a new EIntegracao constant compiles without change and lands on
 * the standard service.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.DepartamentoService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerDepartamentoService;
import br.com.galrarex.api.model.service.interfaces.IDepartamentoService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DepartamentoServiceFactory {

    @Autowired
    private DepartamentoService departamentoService;
    @Autowired
    private BimerDepartamentoService bimerDepartamentoService;
    @Autowired
    private ConfigUtils configUtils;

    public IDepartamentoService recuperarDepartamentoService() {

        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.departamentoService;

        // This local shadows the field of the same name, which is why the branches read the fields
        // through this.
        IDepartamentoService departamentoService;

        // ALTERDATA_WSHOP falls into default, so Wshop installations use the standard service.
        switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_BIMER -> departamentoService = this.bimerDepartamentoService;
            default -> departamentoService = this.departamentoService;
        }

        return departamentoService;
    }
}
