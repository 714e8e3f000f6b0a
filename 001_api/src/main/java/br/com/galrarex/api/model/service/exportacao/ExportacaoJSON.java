/*
 * Exports an inventory as UTF-8 JSON. The parser turns the inventory into a response DTO, each
 * item entity is mapped to an item DTO and appended to the DTO's item list, and StockaMapper
 * serializes the result. The delimiter and template are not used, so every field the DTO carries
 * is exported.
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
 * classe responsável pela exportação do modelo json
 */
@Service
public class ExportacaoJSON implements IExportacao {

    @Autowired
    private InventarioParser inventarioParser;

    @Override
    public ExportacaoResponseDTO exportar(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {
        InventarioResponseDTO estoqueDTO = inventarioParser.toDtoResponse(inventario);
        List<ItemInventarioResponseDTO> itens = estoqueDTO.getItensInventariados();
        // addAll appends to the list the parser already placed in the DTO, so anything it held
        // stays ahead of the mapped items.
        itens.addAll(inventario.getItens().stream().map(inventarioParser::toItemDtoResponse).toList());
        estoqueDTO.setItensInventariados(itens);
        byte[] arquivo = StockaMapper.toJson(estoqueDTO).getBytes(StandardCharsets.UTF_8);
        String nomeArquivo = getNomeArquivo(inventario, Constantes.EXTENSAO_JSON);
        return new ExportacaoResponseDTO(nomeArquivo, arquivo, "application/json");
    }
}
