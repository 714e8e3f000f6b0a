/*
 * Declares the HTTP calls made to the external API registered as API-BIMER. Spring Cloud OpenFeign
 * generates the implementation from the annotations. Two token calls handle authentication through
 * form-encoded bodies. The remaining calls read or write companies, users, sectors, products,
 * units of measure, images, stock and inventory lots. Every read is wrapped in BimerBaseDTO, typed
 * by the entity it carries, and an error status reaches the caller as a Feign exception.
 */
package br.com.galrarex.api.model.client;

import br.com.galrarex.api.model.dto.integracoes.bimer.BimerBaseDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerCredenciaisApiDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerEmpresaDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerInventarioDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoCodigosDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoEstoqueDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoImagemDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerSetorDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUnidadeMedidaDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioLoginDTO;

import feign.Headers;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * No url attribute is set, so the target host is looked up by the client name rather than fixed
 * here.
 */
@FeignClient(name = "API-BIMER")
public interface BimerClient {

    /**
     * Returns nothing: a normal return means the server answered with success, while an error
     * status arrives as an exception.
     */
    @GetMapping("/api/ping")
    void testarConexao();

    /**
     * The login DTO goes out as a form-encoded body, per the consumes type, and the reply is
     * decoded into API credentials.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @PostMapping(value = "/auth/token", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
    BimerCredenciaisApiDTO gerarToken(BimerUsuarioLoginDTO payload);

    /**
     * Sends the current credentials object itself as the form body and returns a fresh credentials
     * object.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @PostMapping(value = "/auth/refresh-token", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
    BimerCredenciaisApiDTO atualizarToken(BimerCredenciaisApiDTO payload);

    @GetMapping("/api/loteinventario/{id_produto}")
    BimerBaseDTO<BimerInventarioDTO> buscarInventarioProduto(@PathVariable("id_produto") String idProduto);

    /**
     * The inventory lot is written as a JSON body to the same path that buscarInventarioProduto
     * reads by product id.
     */
    @PostMapping("/api/loteinventario")
    void gravarInventario(@RequestBody BimerInventarioDTO payload);

    @GetMapping("/api/empresas")
    BimerBaseDTO<BimerEmpresaDTO> buscarTodasEmpresas();

    @GetMapping("/api/empresas/{codigo}")
    BimerBaseDTO<BimerEmpresaDTO> buscarPorCodigo(@PathVariable String codigo);

    /**
     * Same path as buscarTodasEmpresas; only the cnpj query parameter sets this request apart.
     */
    @GetMapping("/api/empresas")
    BimerBaseDTO<BimerEmpresaDTO> buscarEmpresaPorCnpj(@RequestParam String cnpj);

    @GetMapping("/api/usuarios")
    BimerBaseDTO<BimerUsuarioDTO> buscarUsuarioPorLogin(@RequestParam("nomeLogin") String nomeLogin);

    @GetMapping("/api/setores")
    BimerBaseDTO<BimerSetorDTO> buscarSetores();

    @GetMapping("/api/setores/{id_setor}")
    BimerBaseDTO<BimerSetorDTO> buscarSetorPorId(@PathVariable("id_setor") String idSetor);

    /**
     * ativo is a boxed Boolean here, while buscarUnidadesMedidaPorNome takes a primitive boolean,
     * so only this call can receive null.
     */
    @GetMapping("/api/produtos/porNome")
    BimerBaseDTO<BimerProdutoDTO> buscarProdutos(@RequestParam String nome, @RequestParam Boolean ativo);

    @GetMapping("/api/produtos/{id_produto}")
    BimerBaseDTO<BimerProdutoDTO> buscarProdutoPorId(@PathVariable("id_produto") String idProduto);

    /**
     * Calls the same endpoint as buscarProdutoPorId, but the response is deserialized into
     * BimerProdutoCodigosDTO instead of BimerProdutoDTO.
     */
    @GetMapping("/api/produtos/{id_produto}")
    BimerBaseDTO<BimerProdutoCodigosDTO> buscarCodigosProdutoPorId(@PathVariable("id_produto") String idProduto);

    /**
     * Looks a product up by its main code as a query parameter, unlike buscarProdutoPorId, which
     * puts the id in the path.
     */
    @GetMapping("/api/produtos")
    BimerBaseDTO<BimerProdutoDTO> buscarProdutoPorCodigoPrincipal(@RequestParam String codigoPrincipal);

    @GetMapping("/api/unidades")
    BimerBaseDTO<BimerUnidadeMedidaDTO> buscarUnidadesMedida();

    @GetMapping("/api/unidades/{id_unidade}")
    BimerBaseDTO<BimerUnidadeMedidaDTO> buscarUnidadesMedidaPorId(@PathVariable("id_unidade") String idUnidade);

    @GetMapping("/api/unidades/porNome")
    BimerBaseDTO<BimerUnidadeMedidaDTO> buscarUnidadesMedidaPorNome(@RequestParam String nome, @RequestParam boolean ativo);

    @GetMapping("/api/produtos/{id_produto}/imagem")
    BimerBaseDTO<BimerProdutoImagemDTO> buscarImagemProduto(@PathVariable("id_produto") String idProduto);

    /**
     * Stock is scoped by company: the company code comes first in the path, then the product id,
     * and arguments map to the path by name.
     */
    @GetMapping("/api/{codigo_empresa}/produtos/{id_produto}/estoque")
    BimerBaseDTO<BimerProdutoEstoqueDTO> obterEstoqueProduto(
            @PathVariable("codigo_empresa") String codigoEmpresa,
            @PathVariable("id_produto") String idProduto);
}
