/*
 * Read-only unit-of-measure endpoints: a full list and a lookup by id. Both fetch an
 * IUnidadeMedidaService from UnidadeServiceFactory per request and return its result as is.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;
import br.com.galrarex.api.model.factory.UnidadeServiceFactory;
import br.com.galrarex.api.model.service.interfaces.IUnidadeMedidaService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/unidade-medida")
public class UnidadeMedidaController {

    @Autowired
    private UnidadeServiceFactory factory;

    @GetMapping
    public List<UnidadeMedidaDTO> buscarTodos() {
        IUnidadeMedidaService service = this.factory.recuperar();
        return service.buscarTodos();
    }

    @GetMapping("/{id}")
    public UnidadeMedidaDTO buscarPorId(@PathVariable String id) {
        IUnidadeMedidaService service = this.factory.recuperar();
        return service.buscarPorId(id);
    }
}
