/*
 * Gives read access to the WShop company table. WshopCodigoEmpresaService and the company adapter
 * use it to list WShop companies or fetch one by code.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEmpresa;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopEmpresaRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Catálogo de empresas do WShop.
 */
@Service
public class WshopEmpresaService {

    @Autowired
    private WshopEmpresaRepository wshopEmpresaRepository;

    public List<WshopEmpresa> buscarTodos() {
        return wshopEmpresaRepository.findAll();
    }

    public WshopEmpresa buscarPorCodigo(final String codigo) {
        // The code is the repository id; when no company has it, an InventarioException with
        // "Empresa <codigo>" is thrown.
        return wshopEmpresaRepository.findById(codigo)
                .orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa " + codigo));
    }

}
