/*
 * Reads and writes WShop stock rows by product-detail id. Unit average cost is read from the
 * repository and returned as a two-decimal BigDecimal. An inventory is turned into a stock entity
 * by InventarioParser and saved.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEstoque;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopInventario;
import br.com.galrarex.api.model.parser.InventarioParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopEstoqueRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WshopEstoqueService {

    @Autowired
    private WshopEstoqueRepository repository;

    @Autowired
    private InventarioParser parser;

    public BigDecimal obterValorCustoMedioUnitario(final String idDetalheProduto) {
        final Double valor = repository.obterUltimoValorCustoMedioPorIdDetalheProduto(idDetalheProduto);
        // A missing cost becomes zero. Otherwise it is scaled to two places with half-even
        // rounding, so 10.125 becomes 10.12.
        return  Objects.isNull(valor) ? BigDecimal.ZERO : new BigDecimal(valor).setScale(2, RoundingMode.HALF_EVEN);
    }

    public Optional<WshopEstoque> buscarPorIdDetalheProduto(final String idDetalheProduto) {
        return repository.findByIdDetalheProduto(idDetalheProduto);
    }

    public void salvar(final WshopEstoque estoque) {
        repository.save(estoque);
    }

    public void gerarDocumento(final WshopInventario inventario) {
        // The conversion is left entirely to InventarioParser; this method only saves the result.
        final WshopEstoque estoque = parser.fromWshopInventario(inventario);
        repository.save(estoque);
    }

}
