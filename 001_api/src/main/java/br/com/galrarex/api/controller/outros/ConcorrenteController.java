/*
 * Competitor endpoints under /concorrente. They cover competitor CRUD and the management of each
 * competitor's product entries, and every call goes straight to a single injected
 * ConcorrenteService. No factory is involved, so one implementation serves every request. Request
 * bodies are bean-validated, while the deletes return no body and use the default 200 status.
 */
package br.com.galrarex.api.controller.outros;

import br.com.galrarex.api.model.dto.requests.ConcorrenteProdutoRequestDTO;
import br.com.galrarex.api.model.dto.requests.ConcorrenteRequestDTO;
import br.com.galrarex.api.model.dto.response.ConcorrenteProdutoResponseDTO;
import br.com.galrarex.api.model.dto.response.ConcorrenteResponseDTO;
import br.com.galrarex.api.model.service.outros.ConcorrenteService;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/concorrente")
public class ConcorrenteController {

    @Autowired
    private ConcorrenteService service;

    @GetMapping
    public List<ConcorrenteResponseDTO> buscarTodos() {
        return service.buscarTodos();
    }

    @GetMapping("/{id}/produtos")
    public List<ConcorrenteProdutoResponseDTO> buscarTodosProdutosPorId(@PathVariable Long id) {
        return service.buscarTodosProdutosPorId(id);
    }

    @GetMapping("/{id}")
    public ConcorrenteResponseDTO buscarPorId(@PathVariable Long id) {
        return service.buscarPorId(id);
    }

    @PostMapping
    public ConcorrenteResponseDTO salvar(@RequestBody @Valid ConcorrenteRequestDTO dto) {
        return service.salvar(dto);
    }

    @PutMapping("/{id}/adicionarProduto")
    public ConcorrenteResponseDTO incluirProduto(@PathVariable Long id, @RequestBody @Valid ConcorrenteRequestDTO dto) {
        return service.atualizar(id, dto);
    }

    @PutMapping("/{id}/produto")
    public ConcorrenteResponseDTO atualizarProduto(@PathVariable Long id,
                                                   @RequestBody @Valid ConcorrenteProdutoRequestDTO dto) {
        return service.atualizarProduto(id, dto);
    }

    @DeleteMapping("/{id}/produto/{idProduto}")
    public void removerProduto(@PathVariable Long id, @PathVariable Long idProduto) {
        service.removerProduto(id, idProduto);
    }

    @DeleteMapping("/{id}")
    public void excluir(@PathVariable Long id) {
        service.excluir(id);
    }
}
