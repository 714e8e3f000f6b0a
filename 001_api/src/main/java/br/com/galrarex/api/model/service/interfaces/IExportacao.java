/*
 * Contract for inventory exporters that turn an inventory, a file name and a filter into an
 * ExportacaoResponseDTO. It also provides a shared default for building that file name.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoInventarioDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.util.DateUtils;

import java.time.LocalDateTime;

public interface IExportacao {

    ExportacaoResponseDTO exportar(final Inventario inventario, final String nomeArquivo, final ExportacaoInventarioDTO filtro);

    default String getNomeArquivo(final Inventario inventario, final String extensao) {
        // Joins the inventory description and the current time with a hyphen, then appends
        // extensao as given. The extension must therefore carry its own dot: passing ".csv" gives
        // a name like "Loja-<time>.csv".
        return String.format("%s-%s",
            inventario.getDescricao(),
            LocalDateTime.now().format(DateUtils.getDateTimeFormatterFile()))
            .concat(extensao);
    }
}
