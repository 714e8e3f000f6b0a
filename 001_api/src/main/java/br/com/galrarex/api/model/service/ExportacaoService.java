/*
 * Exports an inventory in a requested format: the factory picks the IExportacao implementation for
 * the format, which then receives the delimiter and document template.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoRequestDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.factory.ExportacaoFactory;
import br.com.galrarex.api.model.service.interfaces.IExportacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportacaoService {

    @Autowired
    private ExportacaoFactory factory;

    public ExportacaoResponseDTO exportarInventario(ExportacaoRequestDTO exportacaoDTO, Inventario inventario) {
        // The format value alone selects the exporter; delimiter and template are passed through
        // without checks.
        IExportacao exportacao = factory.criar(exportacaoDTO.getFormato());

        return exportacao.exportar(inventario, exportacaoDTO.getDelimitador(), exportacaoDTO.getTemplateDocumento());
    }
}
