/*
 * Chooses the user service from ConfigUtils on each call. Solo mode and the Alterdata Bimer
 * integration both get the standard UsuarioService, and only the Wshop integration gets its own
 * implementation.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.service.UsuarioService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerUsuarioService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopUsuarioService;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;
import br.com.galrarex.api.util.ConfigUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioServiceFactory {

    @Autowired
    private UsuarioService usuarioService;

    @Autowired
    private WshopUsuarioService wshopUsuarioService;

    @Autowired
    private BimerUsuarioService bimerUsuarioService;

    @Autowired
    private ConfigUtils configUtils;

    public IUsuarioService recuperar() {

        if (configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO))
            return this.usuarioService;

        // The switch expression lists every EIntegracao constant with no default, so adding an
        // integration needs a branch here. For example, ERP ALTERDATA_BIMER returns
        // usuarioService, the same service as solo mode.
        return switch (configUtils.getIntegracaoERP()) {
            case ALTERDATA_WSHOP -> this.wshopUsuarioService;
            case ALTERDATA_BIMER -> this.usuarioService;
        };
    }
}
