/*
 * Lists the images of one product at GET /produto/{id}/imagem, using the image service from the
 * shared ProdutoServiceFactory. It shares the /produto base path with ProdutoController, and the
 * extra /imagem segment keeps the two mappings apart.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.ProdutoImagemDTO;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.service.interfaces.IProdutoImagemService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/produto")
public class ProdutoImagemController {

    @Autowired
    private ProdutoServiceFactory factory;

    @GetMapping("/{id}/imagem")
    public List<ProdutoImagemDTO> buscarTodosPorIdProduto(@PathVariable String id) {
        IProdutoImagemService service = this.factory.recuperarProdutoImagemService();
        return service.buscarTodosPorIdProduto(id);
    }
}
