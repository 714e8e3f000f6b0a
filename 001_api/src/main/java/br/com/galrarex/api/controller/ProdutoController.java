/*
 * Exposes product endpoints under /produto and hands every call to an IProdutoService. The service
 * is fetched from ProdutoServiceFactory on each request, and the controller keeps no other state.
 * The barcode lookup is the one branch: it only works when the fetched service also implements
 * IAlterdataConsulta, and otherwise it fails with FUNCAO_INDISPONIVEL. Create answers 201 and
 * delete answers 204, and both write bodies are bean-validated before the service is called.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.filtros.ProdutoFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.service.interfaces.IAlterdataConsulta;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/produto")
public class ProdutoController {

    /**
     * The factory is asked for a service in every handler and the result is never cached, so
     * whichever implementation it returns at that moment serves the request.
     */
    @Autowired
    private ProdutoServiceFactory factory;

    @GetMapping
    public Pagina<ProdutoDTO> buscarTodos(ProdutoFiltroComPaginacaoDTO filtro) {
        IProdutoService service = this.factory.recuperarProdutoService();
        return service.buscarTodos(filtro);
    }

    @GetMapping("/{id}")
    public ProdutoDTO buscarPorId(@PathVariable Object id) {
        IProdutoService service = this.factory.recuperarProdutoService();
        return service.buscarPorId(id);
    }

    @GetMapping("/codigo-barras/{codigo}")
    public List<ProdutoDTO> buscarPorCodigoPrincipal(@PathVariable String codigo) {
        IProdutoService service = this.factory.recuperarProdutoService();
        // This is a runtime capability check, because only some service implementations offer
        // lookup by main code.
        if (service instanceof IAlterdataConsulta) {
            return ((IAlterdataConsulta) service).buscarPorCodigoPrincipal(codigo);
        }
        // The service cannot do this lookup, so the request is rejected instead of falling back to
        // another search.
        throw new ValidacoesException(EValidacao.FUNCAO_INDISPONIVEL, "Consulta por código principal");
    }

    /**
     * When tipo is absent it reaches the service as null; a missing codigo is rejected by Spring
     * before this method runs.
     */
    @GetMapping("/codigo/pesquisa")
    public Pagina<ProdutoDTO> buscarPorTipoECodigo(@RequestParam(required = false) String tipo,
                                                   @RequestParam String codigo,
                                                   ProdutoFiltroComPaginacaoDTO filtro) {
        IProdutoService service = this.factory.recuperarProdutoService();
        return service.buscarPorTipoECodigo(tipo, codigo, filtro);
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    public ProdutoDTO salvar(@RequestBody @Valid ProdutoDTO dto) {
        IProdutoService service = this.factory.recuperarProdutoService();
        return service.gravar(dto);
    }

    @PutMapping("/{id}")
    public ProdutoDTO atualizar(@PathVariable Long id, @RequestBody @Valid ProdutoDTO dto) {
        IProdutoService service = this.factory.recuperarProdutoService();
        return service.atualizar(id, dto);
    }

    @DeleteMapping("/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void excluir(@PathVariable Long id) {
        IProdutoService service = this.factory.recuperarProdutoService();
        service.excluir(id);
    }
}
