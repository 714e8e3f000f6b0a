/*
 * Builds a delimited text export of an inventory and returns it as a text/csv file. It writes a
 * header line from the template's custom column names, then one line per inventory item, with
 * product data looked up by id. The header and body check the same five template flags in the same
 * order, so the optional columns line up. Changing one of them without the other shifts every
 * column after the change. Every field, including the last on a line, is followed by the
 * delimiter.
 */
package br.com.galrarex.api.model.service.exportacao;

import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoInventarioDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.service.interfaces.IExportacao;
import br.com.galrarex.api.model.service.interfaces.IExportacaoCabecalho;
import br.com.galrarex.api.model.service.interfaces.IExportacaoCorpo;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.util.DateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * classe responsável pela exportação do modelo csv
 */
@Service
public class ExportacaoCSV implements IExportacao, IExportacaoCabecalho<String>, IExportacaoCorpo<String> {

    /**
     * Source of the product service that resolves each item's product id; it is asked once per
     * body build, not once per item.
     */
    @Autowired
    private ProdutoServiceFactory factory;

    @Override
    public ExportacaoResponseDTO exportar(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {
        // The header has to come first in the concatenation because the body adds no header of its
        // own, so an inventory with no items yields just the header line.
        String cabecalho = montarCabecalho(delimitador, templateDocumento);
        String corpo = montarCorpo(inventario, delimitador, templateDocumento);
        String documentoCSV = cabecalho.concat(corpo);

        // getBytes without a charset argument encodes with the platform's default charset.
        byte[] arquivo = documentoCSV.getBytes();
        String nomeArquivo = getNomeArquivo(inventario, Constantes.EXTENSAO_CSV);
        return new ExportacaoResponseDTO(nomeArquivo, arquivo, "text/csv");
    }

    @Override
    public String montarCorpo(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {
        StringBuilder corpo = new StringBuilder();
        IProdutoService produtoService = factory.recuperarProdutoService();
        for (ItemInventario item : inventario.getItens()) {
            // One product lookup per item: code, description, prices, unit and location come from
            // this result, while the quantity comes from the item itself.
            ProdutoDTO produto = produtoService.buscarPorId(item.getIdProduto());
            // The three fixed columns are always written, and the description is upper-cased here,
            // unlike in the spreadsheet export.
            corpo.append(produto.getCodigoPrincipal()).append(delimitador).
                    append(produto.getDescricao().toUpperCase()).append(delimitador).
                    append(item.getQtde()).append(delimitador);
            if (templateDocumento.getPrecoCusto().isExibirColuna()) {
                corpo.append(produto.getPrecoCusto()).append(delimitador);
            }
            if (templateDocumento.getPrecoVenda().isExibirColuna()) {
                corpo.append(produto.getPrecoVenda()).append(delimitador);
            }
            if (templateDocumento.getUnidadeMedida().isExibirColuna()) {
                corpo.append(produto.getUnidade().getSigla()).append(delimitador);
            }
            if (templateDocumento.getLocalizacao().isExibirColuna()) {
                corpo.append(produto.getLocalizacao()).append(delimitador);
            }
            if (templateDocumento.getDataApuracao().isExibirColuna()) {
                // The date column repeats the inventory's registration date on every row rather
                // than a per-item date.
                corpo.append(inventario.getDataRegistro().format(DateUtils.getDateTimeFormatterBR1())).append(delimitador);
            }
            corpo.append("\n");
        }
        return corpo.toString();
    }

    @Override
    public String montarCabecalho(String delimitador, ExportacaoInventarioDTO templateDocumento) {
        StringBuilder cabecalho = new StringBuilder();
        // Example: with delimiter ';', names COD, DESC and QTD, and only cost shown under the name
        // CUSTO, the header is 'COD;DESC;QTD;CUSTO;' followed by a newline.
        cabecalho.append(templateDocumento.getCodigo().getNomeCustomizado()).append(delimitador);
        cabecalho.append(templateDocumento.getDescricao().getNomeCustomizado()).append(delimitador);
        cabecalho.append(templateDocumento.getQtdeApurada().getNomeCustomizado()).append(delimitador);
        if (templateDocumento.getPrecoCusto().isExibirColuna()) {
            cabecalho.append(templateDocumento.getPrecoCusto().getNomeCustomizado()).append(delimitador);
        }
        if (templateDocumento.getPrecoVenda().isExibirColuna()) {
            cabecalho.append(templateDocumento.getPrecoVenda().getNomeCustomizado()).append(delimitador);
        }
        if (templateDocumento.getUnidadeMedida().isExibirColuna()) {
            cabecalho.append(templateDocumento.getUnidadeMedida().getNomeCustomizado()).append(delimitador);
        }
        if (templateDocumento.getLocalizacao().isExibirColuna()) {
            cabecalho.append(templateDocumento.getLocalizacao().getNomeCustomizado()).append(delimitador);
        }
        if (templateDocumento.getDataApuracao().isExibirColuna()) {
            cabecalho.append(templateDocumento.getDataApuracao().getNomeCustomizado()).append(delimitador);
        }
        return cabecalho.append("\n").toString();
    }
}
