/*
 * Exports an inventory as UTF-8 XML by the same steps as the JSON export. The parser builds a
 * response DTO, the item entities are mapped and appended to its item list, and StockaMapper
 * serializes it. The delimiter and template are ignored.
 */
package br.com.galrarex.api.model.service.exportacao;

import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoInventarioDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemInventarioResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.parser.InventarioParser;
import br.com.galrarex.api.model.service.interfaces.IExportacao;
import br.com.galrarex.api.util.StockaMapper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * classe responsável pela exportação do modelo xml
 */
@Service
public class ExportacaoXML implements IExportacao {

    @Autowired
    private InventarioParser inventarioParser;

    @Override
    public ExportacaoResponseDTO exportar(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {
        InventarioResponseDTO estoqueDTO = inventarioParser.toDtoResponse(inventario);
        List<ItemInventarioResponseDTO> itens = estoqueDTO.getItensInventariados();
        // The mapped items are added after any the parser already put in the list, and that same
        // list is set back on the DTO.
        itens.addAll(inventario.getItens().stream().map(inventarioParser::toItemDtoResponse).toList());
        estoqueDTO.setItensInventariados(itens);
        // The encoding is fixed to UTF-8 here, unlike the text exports, which use the platform
        // default.
        byte[] arquivo = StockaMapper.toXml(estoqueDTO).getBytes(StandardCharsets.UTF_8);
        String nomeArquivo = getNomeArquivo(inventario, Constantes.EXTENSAO_XML);
        return new ExportacaoResponseDTO(nomeArquivo, arquivo, "application/xml");
    }
}
