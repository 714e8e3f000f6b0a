/*
 * Exposes a controle-validade dashboard at the root path and create, read, update and delete of
 * single items under /itens. Each handler is a direct call to ControleValidadeService with no
 * state or logic in between.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ControleValidadeDTO;
import br.com.galrarex.api.model.dto.requests.filtros.ControleValidadeFiltroDTO;
import br.com.galrarex.api.model.dto.response.ControleValidadeDashboardDTO;
import br.com.galrarex.api.model.service.ControleValidadeService;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/controle-validade")
public class ControleValidadeController {

    @Autowired
    private ControleValidadeService service;

    @GetMapping
    public ControleValidadeDashboardDTO buscarDashboard() {
        return service.buscarDashboard();
    }

    @GetMapping("/itens")
    public Pagina<ControleValidadeDTO> buscarItens(ControleValidadeFiltroDTO filtro) {
        // The filter has no @RequestBody, so Spring binds query parameters onto
        // ControleValidadeFiltroDTO properties by name. Parameters with no matching property are
        // ignored, and an empty query gives a filter left at its defaults.
        return service.buscarItens(filtro);
    }

    @PostMapping("/itens")
    @ResponseStatus(HttpStatus.CREATED)
    public ControleValidadeDTO adicionar(@RequestBody @Valid ControleValidadeDTO dto) {
        return service.adicionar(dto);
    }

    @GetMapping("/itens/{id}")
    public ControleValidadeDTO buscarPorId(@PathVariable Long id) {
        return service.buscarPorId(id);
    }

    @PatchMapping("/itens/{id}")
    public ControleValidadeDTO atualizar(@PathVariable Long id, @RequestBody ControleValidadeDTO dto) {
        // The PATCH body skips bean validation and goes to the service together with the path id.
        return service.atualizar(id, dto);
    }

    @DeleteMapping("/itens/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void excluir(@PathVariable Long id) {
        service.excluir(id);
    }

}
