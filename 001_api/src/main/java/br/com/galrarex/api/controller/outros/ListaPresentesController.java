/*
 * Gift-list endpoints under /listaPresente, with items nested under each list's id. Almost every
 * call goes to ListaPresentesService. The paginated listing is the exception: it reads the
 * repository directly and turns each entity into a response DTO with ListaPresentesParser. Paged
 * and unpaged listing can therefore differ if the service adds filtering or mapping of its own.
 */
package br.com.galrarex.api.controller.outros;

import br.com.galrarex.api.model.dto.requests.ItemListaPresentesRequestDTO;
import br.com.galrarex.api.model.dto.requests.ListaPresentesRequestDTO;
import br.com.galrarex.api.model.dto.response.ItemListaPresentesResponseDTO;
import br.com.galrarex.api.model.dto.response.ListaPresentesResponseDTO;
import br.com.galrarex.api.model.entity.stocka.ListaPresente;
import br.com.galrarex.api.model.parser.ListaPresentesParser;
import br.com.galrarex.api.model.repository.stocka.ListaPresentesRepository;
import br.com.galrarex.api.model.service.outros.ListaPresentesService;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/listaPresente")
public class ListaPresentesController {

    /**
     * The repository and parser are used only by buscarTodosPaginados.
     */
    @Autowired
    private ListaPresentesRepository repository;

    @Autowired
    private ListaPresentesService service;

    @Autowired
    private ListaPresentesParser parser;

    @GetMapping
    public List<ListaPresentesResponseDTO> buscarTodos() {
        return service.buscarTodos();
    }

    @GetMapping("/paginacao")
    public Page<ListaPresentesResponseDTO> buscarTodosPaginados(Pageable pageable) {
        Page<ListaPresente> listaPresentesPage = this.repository.findAll(pageable);

        return listaPresentesPage.map(parser::toDtoResponse);
    }

    @GetMapping("/{id}/itens")
    public List<ItemListaPresentesResponseDTO> buscarTodosItensPorId(@PathVariable Long id) {
        return service.buscarTodosItensPorId(id);
    }

    @GetMapping("/{id}")
    public ListaPresentesResponseDTO buscarPorId(@PathVariable Long id) {
        return service.buscarPorId(id);
    }

    @PostMapping
    public ListaPresentesResponseDTO salvar(@RequestBody @Valid ListaPresentesRequestDTO dto) {
        return service.salvar(dto);
    }

    @PutMapping("/{id}")
    public ListaPresentesResponseDTO atualizar(@PathVariable Long id, @RequestBody @Valid ListaPresentesRequestDTO dto) {
        return service.atualizar(id, dto);
    }

    @DeleteMapping("/{id}")
    public void excluir(@PathVariable Long id) {
        service.excluir(id);
    }

    @PostMapping("/{id}/item")
    public List<ItemListaPresentesResponseDTO> incluirItens(@PathVariable Long id,
                                                            @RequestBody @Valid List<ItemListaPresentesRequestDTO> itens) {
        return service.incluirItens(id, itens);
    }

    @PutMapping("/{id}/item")
    public ItemListaPresentesResponseDTO atualizarItem(@PathVariable Long id,
                                                       @RequestBody @Valid ItemListaPresentesRequestDTO item) {
        return service.atualizarItem(id, item);
    }

    @DeleteMapping("/{id}/item/{idItem}")
    public void removerItem(@PathVariable Long id, @PathVariable Long idItem) {
        service.removerItem(id, idItem);
    }
}
