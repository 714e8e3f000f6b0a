/*
 * Links the local inventory flow to Bimer. It reads the Bimer inventory record of a product, and
 * fills a response DTO with local inventory items converted by InventarioParser. When an inventory
 * is finalized, it converts the response to the Bimer format and sends it. Before sending, every
 * user id in the payload is set to the id Bimer holds for the login of the inventory's user.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerInventarioDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.parser.InventarioParser;
import br.com.galrarex.api.model.service.interfaces.IntegracaoInventario;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class BimerInventarioService implements IntegracaoInventario {

    @Autowired
    private BimerClientBuilder client;
    @Autowired
    private BimerAuthService bimerAuthService;
    @Autowired
    private ConfigUtils configUtils;
    @Autowired
    private InventarioParser parser;
    @Autowired
    private BimerUsuarioService bimerUsuarioService;
    @Autowired
    private BimerEmpresaService bimerEmpresaService;

    /**
     * Returns only the first inventory record for the product. It retries itself when
     * ExceptionUtils.tratarExUnauthorized returns true.
     */
    public BimerInventarioDTO buscarTodos(String idProduto) {
        try {
            var url = configUtils.getBimerURL();
            var retorno = client.criar(url)
                    .buscarInventarioProduto(idProduto);

            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Inventário do produto " + idProduto);

            return retorno.getListaObjetos().get(0);

        } catch (ExceptionAbstract e) {
            if (ExceptionUtils.tratarExUnauthorized(e))
                return buscarTodos(idProduto);
            throw e;
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public void processarInventario(InventarioResponseDTO inventario, List<ItemInventario> itens) {
        // Replaces any existing list, so calling this twice does not duplicate items. The result
        // always matches the given items, in their order, and an empty input gives an empty list.
        inventario.setItensInventariados(new ArrayList<>());
        itens.forEach(item -> inventario.getItensInventariados().add(parser.toItemDtoResponse(item)));
    }

    @Override
    public void finalizarInventario(InventarioResponseDTO inventario, boolean ignorarOcorrencias) {
        var url = configUtils.getBimerURL();
        var inventarioBimer = parser.fromInventarioResponse(inventario);

        //Necessário para que insira um ID de usuário válido na requisição, sincronizando o login com o ID do usuário no Bimer.
        BimerUsuarioDTO bimerUsuario = bimerUsuarioService.buscarPorLogin(inventario.getUsuario().getLogin());
        // The same Bimer user id is set as the requesting user, the destination user and the lot
        // user of every item.
        inventarioBimer.setIdUsuario(bimerUsuario.getId());
        inventarioBimer.setIdUsuarioDestino(bimerUsuario.getId());
        inventarioBimer.getItens().forEach(item -> item.setIdLoteUsuario(bimerUsuario.getId()));

        // The client is built only after the payload is complete, so nothing is sent if the user
        // lookup fails.
        client.criar(url).gravarInventario(inventarioBimer);
    }

}
