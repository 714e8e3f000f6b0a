/*
 * Maps an export format to the injected exporter bean for CSV, TXT, JSON, XML or Excel output. The
 * factory creates no exporter itself, so callers receive the same injected bean on every call.
 */
package br.com.galrarex.api.model.factory;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.model.enums.EFormatoExportacao;
import br.com.galrarex.api.model.service.exportacao.ExportacaoCSV;
import br.com.galrarex.api.model.service.exportacao.ExportacaoEXCEL;
import br.com.galrarex.api.model.service.exportacao.ExportacaoJSON;
import br.com.galrarex.api.model.service.exportacao.ExportacaoTXT;
import br.com.galrarex.api.model.service.exportacao.ExportacaoXML;
import br.com.galrarex.api.model.service.interfaces.IExportacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExportacaoFactory {

    @Autowired
    private ExportacaoCSV exportacaoCSV;

    @Autowired
    private ExportacaoTXT exportacaoTXT;

    @Autowired
    private ExportacaoJSON exportacaoJSON;

    @Autowired
    private ExportacaoXML exportacaoXML;

    @Autowired
    private ExportacaoEXCEL exportacaoEXCEL;

    /**
     * Each branch returns directly from the switch statement, e.g. criar(EFormatoExportacao.JSON)
     * returns exportacaoJSON. A null formato throws NullPointerException from the switch before
     * any branch runs.
     */
    public IExportacao criar(EFormatoExportacao formato) {
        switch (formato) {
            case CSV -> {
                return this.exportacaoCSV;
            }
            case TXT -> {
                return this.exportacaoTXT;
            }
            case JSON -> {
                return this.exportacaoJSON;
            }
            case XML -> {
                return this.exportacaoXML;
            }
            case EXCEL -> {
                return this.exportacaoEXCEL;
            }
            // Reached by any EFormatoExportacao constant not listed above, which turns into an
            // InventarioException instead of a null exporter.
            default -> throw new InventarioException("Formato inválido.");
        }
    }
}
