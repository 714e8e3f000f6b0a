/*
 * Serves the list of active banners at GET /v1/banners by passing three query parameters straight
 * to BannerService.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.banner.BannerDTO;
import br.com.galrarex.api.model.service.BannerService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller para banners.
 */
@RestController
@RequestMapping("/v1/banners")
@RequiredArgsConstructor
public class BannerController {

    private final BannerService bannerService;

    /**
     * Lista banners ativos por tipo de dispositivo e perfil alvo.
     */
    @GetMapping
    public List<BannerDTO> listarAtivos(
            @RequestParam(defaultValue = "DESKTOP") String tipoDispositivo,
            @RequestParam(defaultValue = "TODOS") String perfilAlvo,
            @RequestParam(defaultValue = "false") boolean atualizar) {
        return bannerService.listarAtivos(tipoDispositivo, perfilAlvo, atualizar);
    }
}
