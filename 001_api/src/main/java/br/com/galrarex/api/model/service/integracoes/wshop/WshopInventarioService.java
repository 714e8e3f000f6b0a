/*
 * Records counted stock for the Wshop ERP as rows keyed by company code, user name and product
 * detail id, then marks those rows so a document gets generated. processarInventario runs first:
 * for each counted item it updates the row if it exists, otherwise it builds one from the ERP
 * product, its current stock and the configured unit cost. finalizarInventario runs later: it
 * rebuilds the same keys and passes them to marcarTodos, which checks the cost of each row before
 * setting gerarDocumento. Both phases derive the user part of the key from getNomeUsuario, so they
 * find the same rows only while that setting stays the same.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.exception.OcorrenciasIntegracaoInventarioException;
import br.com.galrarex.api.exception.dto.ErroItemInventarioDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDetalheProduto;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEstoque;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopInventario;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopInventarioPK;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.enums.integracoes.alterdata.wshop.EWshopTipoCusto;
import br.com.galrarex.api.model.factory.UsuarioServiceFactory;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopInventarioRepository;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;
import br.com.galrarex.api.model.service.interfaces.IntegracaoInventario;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.WshopConfigUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WshopInventarioService implements IntegracaoInventario {

    @Autowired
    private WshopInventarioRepository wshopInventarioRepository;

    @Autowired
    private WshopEstoqueService wshopEstoqueService;

    @Autowired
    private WshopConfigUtils wshopConfigUtils;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private WshopEmpresaService wshopEmpresaService;

    @Autowired
    private WshopProdutoService wshopProdutoService;

    @Autowired
    private UsuarioServiceFactory usuarioServiceFactory;

    @Autowired
    private WshopCodigoEmpresaService wshopCodigoEmpresaService;

    /**
     * Returns the group description, or null when the product has no group, so rows for ungrouped
     * products are saved with no group.
     */
    private static String obterGrupo(WshopDetalheProduto produtoWshop) {
        return Objects.nonNull(produtoWshop.getProduto().getGrupo())
                ?
                produtoWshop.getProduto().getGrupo().getDescricao()
                : null;
    }

    public List<WshopInventario> buscarTodos() {
        return wshopInventarioRepository.findAll();
    }

    /**
     * Throws InventarioException for a missing key. processarInventario relies on this exception
     * to detect that a row does not exist yet.
     */
    public WshopInventario buscarPorId(WshopInventarioPK id) {
        return wshopInventarioRepository.findById(id)
                .orElseThrow(() -> new InventarioException(EValidacao.ITEM_INVENTARIO_NAO_ENCONTRADO_BASE_ERP_INTEGRADO, id.getIdDetalheProduto(), "Wshop"));
    }

    /**
     * Reads the average cost, the supplier cost and the sale price, then lets the configured cost
     * type pick one. Example with average 0, supplier 12.50 and sale 20: CUSTO_MEDIO_UNITARIO
     * gives 0, and both fallback types give 12.50. If the supplier cost is also 0, the third
     * fallback type gives 20.
     */
    public BigDecimal obterValorCustoMedioUnitario(String idDetalheProduto) {
        EWshopTipoCusto tipoCusto = wshopConfigUtils.getTipoCustoInventario();
        // custo médio unitário
        BigDecimal custoMedio = wshopEstoqueService.obterValorCustoMedioUnitario(idDetalheProduto);
        WshopDetalheProduto wshopProduto = wshopProdutoService.buscarPorId_entidade(idDetalheProduto);
        // preço de custo do fornecedor
        BigDecimal custoFornecedor = wshopProduto.getPrecoCusto();

        // Falls back to the supplier cost only when the average cost is not above zero.
        BigDecimal custoMedioOuFornecedor = custoMedio.compareTo(BigDecimal.ZERO) > 0
                ?
                custoMedio
                : custoFornecedor;

        // Uses the same chain as above plus one more step: the sale price is used when both costs
        // are zero or negative.
        BigDecimal custoMedioOuFornecedorOuPrecoVenda = custoMedio.compareTo(BigDecimal.ZERO) > 0
                ?
                custoMedio
                :
                custoFornecedor.compareTo(BigDecimal.ZERO) > 0
                        ?
                        custoFornecedor
                        : wshopProduto.getPrecoVenda();

        // The switch is an expression over the enum, so every EWshopTipoCusto constant must have a
        // case here or it will not compile.
        return switch (tipoCusto) {
            case CUSTO_MEDIO_UNITARIO -> custoMedio;
            case CUSTO_FORNECEDOR -> custoFornecedor;
            case CUSTO_MEDIO_UNITARIO_OU_CUSTO_FORNECEDOR -> custoMedioOuFornecedor;
            case CUSTO_MEDIO_UNITARIO_OU_CUSTO_FORNECEDOR_OU_PRECO_VENDA -> custoMedioOuFornecedorOuPrecoVenda;
        };
    }

    public WshopInventario salvar(WshopInventario inventario) {
        return wshopInventarioRepository.save(inventario);
    }

    public WshopInventario atualizar(WshopInventarioPK id, WshopInventario inventario) {
        // The row must already exist. Spring's BeanUtils.copyProperties then copies every matching
        // property from the argument onto it, so null values in the argument overwrite the stored
        // values.
        WshopInventario inventarioAtual = buscarPorId(id);

        // aqui pode-se alterar valor de qtEstoque
        BeanUtils.copyProperties(inventario, inventarioAtual);
        return wshopInventarioRepository.save(inventarioAtual);
    }

    @Override
    public void processarInventario(InventarioResponseDTO inventario, List<ItemInventario> itens) {

        // The company code is resolved once and used in every key this call writes.
        String codigoEmpresaWshop = wshopCodigoEmpresaService.resolver(inventario.getIdEmpresa(), inventario.getCodigoEmpresa());

        itens.forEach(item -> {
            // busca produto no ERP
            WshopDetalheProduto produtoWshop = wshopProdutoService
                    .buscarPorId_entidade(item.getIdProduto());

            // custo medio unitario
            BigDecimal custoUnitario = obterValorCustoMedioUnitario(item.getIdProduto());
            // The chosen cost is set on the loaded product so the builder below reads it through
            // getPrecoCusto.
            produtoWshop.setPrecoCusto(custoUnitario);

            // Updates only the counted quantity of an existing row. When the row is missing, the
            // lookup throws and the catch block inserts a full new row instead.
            try {
                atualizarQtSeExistir(inventario.getUsuario().getId().toString(), item, codigoEmpresaWshop);
            } catch (InventarioException e) {
                // The stock snapshot is taken only when the row is first created, so recounting an
                // item keeps its original qtEstoque.
                Double qtEstoqueAtual = obterEstoqueAtual(produtoWshop);
                String grupo = obterGrupo(produtoWshop);

                // adiciona o item no inventario
                salvar(WshopInventario.builder()
                        .codigoEmpresa(codigoEmpresaWshop)
                        .usuario(getNomeUsuario(inventario.getUsuario().getId().toString()))
                        .idDetalheProduto(produtoWshop.getIdDetalhe())
                        .idProduto(produtoWshop.getProduto().getIdProduto())
                        .codigoPrincipal(produtoWshop.getCodigoPrincipal())
                        .descricaoProduto(produtoWshop.getDescricao())
                        .grupo(grupo)
                        .gerarDocumento(false)
                        .qtEstoque(qtEstoqueAtual)
                        .qtApurada(item.getQtde().doubleValue())
                        .valorCustoUnit(produtoWshop.getPrecoCusto().doubleValue())
                        .dataHoraRegistro(inventario.getDataRegistro())
                        .qtReservada(0D)
                        .localizacao(produtoWshop.getLocalizacao())
                        .build());
            }
        });
    }

    /**
     * Returns the user's login only when per-user inventory is enabled, and an empty string
     * otherwise. All users then share one key per product. The user is still looked up in both
     * cases.
     */
    private String getNomeUsuario(String idUsuario) {
        IUsuarioService usuarioService = usuarioServiceFactory.recuperar();
        UsuarioResponseDTO uDTO = usuarioService.buscarPorId(idUsuario);

        return wshopConfigUtils.isHabilitadoConfigInvPorUsu() ? uDTO.getLogin() : "";
    }

    /**
     * The key order here is company code, user name, product id. The row is looked up and its
     * qtApurada replaced with the new count, not added to it.
     */
    private void atualizarQtSeExistir(String idUsuario, ItemInventario item, String codigoEmpresa) {
        WshopInventarioPK id = new WshopInventarioPK(codigoEmpresa, getNomeUsuario(idUsuario), item.getIdProduto());

        WshopInventario wInventario = buscarPorId(id);
        wInventario.setQtApurada(item.getQtde().doubleValue());

        wshopInventarioRepository.save(wInventario);
    }

    /**
     * Returns 0 when the product has no stock record.
     */
    public Double obterEstoqueAtual(WshopDetalheProduto produtoWshop) {
        WshopEstoque wshopEstoque = wshopEstoqueService.buscarPorIdDetalheProduto(produtoWshop.getIdDetalhe())
                .orElse(null);
        return Objects.nonNull(wshopEstoque) ? wshopEstoque.getQtEstoque().doubleValue() : 0D;
    }

    @Override
    public void finalizarInventario(InventarioResponseDTO inventario, boolean ignorarOcorrencias) {
        String codigoEmpresaWshop = wshopCodigoEmpresaService.resolver(inventario.getIdEmpresa(), inventario.getCodigoEmpresa());

        // Builds one key per counted item with the same company code and user name that
        // processarInventario used, so marcarTodos finds those rows.
        List<WshopInventarioPK> idItens = inventario.getItensInventariados().stream()
                .map(item -> new WshopInventarioPK(codigoEmpresaWshop, getNomeUsuario(inventario.getUsuario().getId().toString()), item.getProduto().getId().toString()))
                .toList();

        List<ErroItemInventarioDTO> ocorrencias = new ArrayList<>();

        marcarTodos(idItens, ignorarOcorrencias, ocorrencias);
    }

    /**
     * Every key is looked up, so a missing row stops the loop with InventarioException. Problems
     * found by validarMarcacao are collected in ocorrencias and reported together after the loop.
     */
    public void marcarTodos(List<WshopInventarioPK> itens, boolean ignorarOcorrencias, List<ErroItemInventarioDTO> ocorrencias) {

        Boolean configInventPorUsuario = wshopConfigUtils.isHabilitadoConfigInvPorUsu();

        for (WshopInventarioPK pk : itens) {
            // This changes the caller's key objects in place, forcing the shared empty user name
            // when per-user inventory is off.
            if (!configInventPorUsuario) {
                pk.setUsuario("");
            }

            WshopInventario inventario = buscarPorId(pk);

            boolean isItemInventarioValido = validarMarcacao(inventario, ocorrencias);

            // When ignorarOcorrencias is true, rows that fail validation are also marked and
            // saved. Otherwise only valid rows are marked.
            if (ignorarOcorrencias || isItemInventarioValido) {
                inventario.setGerarDocumento(true);
                wshopInventarioRepository.save(inventario);
            }
        }

        // The exception is raised only after every row has been checked, and only when occurrences
        // exist and are not being ignored. Valid rows were already saved by then.
        if (!ocorrencias.isEmpty() && !ignorarOcorrencias) {
            throw new OcorrenciasIntegracaoInventarioException(EValidacao.VALIDACAO_MARCACAO_ITEM_INVENTARIO_ERP, ocorrencias);
        }

    }

    /**
     * A stored unit cost of zero or less produces one message for the product. The method adds an
     * occurrence to the shared list and returns false, or returns true when nothing is wrong.
     */
    private boolean validarMarcacao(WshopInventario inventario, List<ErroItemInventarioDTO> ocorrencias) {
        String idDetalheProduto = inventario.getIdDetalheProduto();
        List<String> mensagens = new ArrayList<>();

        if (inventario.getValorCustoUnit().compareTo(0D) <= 0) {
            var mensagem = String.format("O produto (%s) não possui custo unitário.", inventario.getDescricaoProduto());
            mensagens.add(mensagem);
        }

        if (!mensagens.isEmpty()) {
            ocorrencias.add(new ErroItemInventarioDTO(idDetalheProduto, mensagens));
        }
        return mensagens.isEmpty();
    }

    /**
     * Loads the row first, so deleting an unknown key raises InventarioException rather than doing
     * nothing.
     */
    public void excluir(WshopInventarioPK id) {
        WshopInventario inventario = buscarPorId(id);

        wshopInventarioRepository.delete(inventario);
    }
}
