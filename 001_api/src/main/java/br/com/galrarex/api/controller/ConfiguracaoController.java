/*
 * Handles reading and updating configurations by asking ConfiguracaoServiceFactory for an
 * IConfiguracaoService implementation on every request instead of holding one. Only the full
 * listing also passes through the concrete ConfiguracaoService, which adds advanced-inventory data
 * to the list. Single reads and updates go straight to whatever implementation the factory
 * returns.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.factory.ConfiguracaoServiceFactory;
import br.com.galrarex.api.model.service.ConfiguracaoService;
import br.com.galrarex.api.model.service.interfaces.IConfiguracaoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller para gerenciar configurações do aplicativo.
 * 
 * <p>Fornece endpoints para listar, buscar e atualizar configurações,
 * utilizando o factory para obter a implementação apropriada do serviço de configuração e 
 * complementa a listagem com informações do inventário avançado.</p>
 */
@RestController
@RequestMapping("/configuracao")
public class ConfiguracaoController {
    
    /**
     * Called on each request, so whatever recuperar returns at that moment handles the call.
     */
    @Autowired
    private ConfiguracaoServiceFactory factory;
    
    /**
     * Used only to enrich the full listing, never for single reads or updates.
     */
    @Autowired
    private ConfiguracaoService configuracaoService;

    /**
     * Obtém todas as configurações com dados do inventário avançado.
     * 
     * @return lista completa de configurações complementadas
     */
    @GetMapping
    public List<ConfiguracaoDTO> buscarTodos() {
        IConfiguracaoService service = factory.recuperar();
        // The order matters: the list comes from the factory-chosen service first, and the
        // enrichment is applied to that result. Because of this, buscarPorId results are never
        // enriched.
        List<ConfiguracaoDTO> configuracoes = service.buscarTodos();
        
        // Complementar configurações com dados do inventário avançado
        return configuracaoService.complementarComInventarioAvancado(configuracoes);
    }
    
    /**
     * Obtém uma configuração específica por ID.
     * 
     * @param id identificador da configuração
     * @return configuração correspondente
     */
    @GetMapping("/{id}")
    public ConfiguracaoDTO buscarPorId(@PathVariable String id) {
        IConfiguracaoService service = factory.recuperar();
        return service.buscarPorId(id);
    }
    
    /**
     * Atualiza uma configuração específica.
     * 
     * @param id identificador da configuração
     * @param dto dados atualizados da configuração
     * @return configuração atualizada
     */
    @PatchMapping("/{id}")
    public ConfiguracaoDTO atualizar(@PathVariable String id, @RequestBody ConfiguracaoDTO dto) {
        IConfiguracaoService service = factory.recuperar();
        // The body is bound without @Valid and passed with the path id; whether the two disagree
        // is left to the chosen service.
        return service.atualizar(id, dto);
    }
}
