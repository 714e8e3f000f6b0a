/*
 * Accepts a PUT to /empresa/codigo-erp/wshop and hands the body to CodigoEmpresaErpService,
 * returning its result as the response.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.integracao.CodigoEmpresaErpEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.CodigoEmpresaErpSaidaDTO;
import br.com.galrarex.api.model.service.CodigoEmpresaErpService;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller responsável pelos códigos de empresa por ERP.
 */
@RestController
@RequestMapping("/empresa/codigo-erp")
@RequiredArgsConstructor
public class CodigoEmpresaErpController {

    private final CodigoEmpresaErpService codigoEmpresaErpService;

    /**
     * Altera o código Wshop da empresa.
     */
    @PutMapping("/wshop")
    public CodigoEmpresaErpSaidaDTO alterarWshop(@Valid @RequestBody CodigoEmpresaErpEntradaDTO entrada) {
        // @Valid checks the body against its declared constraints first, so a failing body never
        // reaches alterarWshop. The controller keeps no state and adds no logic of its own.
        return codigoEmpresaErpService.alterarWshop(entrada);
    }
}
