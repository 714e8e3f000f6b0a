/*
 * Exposes department CRUD over HTTP at /departamento. Each request asks DepartamentoServiceFactory
 * for the service implementation and passes the path and body values through unchanged.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.factory.DepartamentoServiceFactory;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerDepartamentoService;
import br.com.galrarex.api.model.service.interfaces.IDepartamentoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/departamento")
public class DepartamentoController {

    /**
     * The factory is queried on every call rather than caching a service, so each request uses
     * whatever implementation it returns at that moment.
     */
    @Autowired
    private DepartamentoServiceFactory factory;

    /**
     * Filters by company through a method that is not part of IDepartamentoService, so it needs
     * the concrete class.
     */
    @GetMapping("/filtro")
    public List<DepartamentoDTO> buscarTodosPorEmpresa(@RequestParam String idEmpresa) {
        IDepartamentoService service = factory.recuperarDepartamentoService();

        // This only works when the factory returns a BimerDepartamentoService; any other
        // implementation makes this cast throw ClassCastException.
        return ((BimerDepartamentoService) service).buscarTodosPorEmpresa(idEmpresa);
    }

    @GetMapping
    public List<DepartamentoDTO> buscarTodos() {
        IDepartamentoService service = factory.recuperarDepartamentoService();

        return service.buscarTodos();
    }

    /**
     * The id is declared as Object, so the path segment reaches the service as its text and each
     * implementation decides how to interpret it.
     */
    @GetMapping("/{id}")
    public DepartamentoDTO buscarPorId(@PathVariable Object id) {
        IDepartamentoService service = factory.recuperarDepartamentoService();

        return service.buscarPorId(id);
    }

    @PostMapping
    public DepartamentoDTO salvar(@RequestBody DepartamentoDTO dto) {
        IDepartamentoService service = factory.recuperarDepartamentoService();

        return service.gravar(dto);
    }

    @PutMapping("/{id}")
    public DepartamentoDTO atualizar(@PathVariable Object id, @RequestBody DepartamentoDTO dto) {
        IDepartamentoService service = factory.recuperarDepartamentoService();
        return service.atualizar(id, dto);
    }

    @DeleteMapping("/{id}")
    public void excluir(@PathVariable Object id) {
        IDepartamentoService service = factory.recuperarDepartamentoService();

        service.excluir(id);
    }
}
