/*
 * Exports an inventory as plain text with no header. Each item becomes one line holding the
 * product's main code, a semicolon and the counted quantity. Product codes are resolved by id
 * through the service from the factory, and the text is returned as a text/plain file.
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
import br.com.galrarex.api.model.service.interfaces.IExportacaoCorpo;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.util.BigDecimalFormat;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportacaoTXT implements IExportacao, IExportacaoCorpo<String> {

    @Autowired
    private ProdutoServiceFactory factory;

    @Override
    public ExportacaoResponseDTO exportar(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {

        // The delimiter and template are passed along, but montarCorpo always uses ';' and ignores
        // the template.
        String documentoTXT = montarCorpo(inventario, delimitador, templateDocumento);

        byte[] arquivo = documentoTXT.getBytes();
        String nomeArquivo = getNomeArquivo(inventario, Constantes.EXTENSAO_TXT);
        return new ExportacaoResponseDTO(nomeArquivo, arquivo, "text/plain");
    }

    @Override
    public String montarCorpo(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {
        StringBuilder cabecalho = new StringBuilder();
        IProdutoService produtoService = factory.recuperarProdutoService();
        for (ItemInventario item : inventario.getItens()) {
            ProdutoDTO produto = produtoService.buscarPorId(item.getIdProduto());
            // The quantity is formatted by BigDecimalFormat.toPtBr with 3 as its second argument,
            // and each line ends in a newline.
            cabecalho.append(produto.getCodigoPrincipal()).append(";").append(BigDecimalFormat.toPtBr(item.getQtde(), 3)).append("\n");
        }
        // An extra newline follows the last line, so an empty inventory yields a single newline.
        return cabecalho.append("\n").toString();
    }
}
