/*
 * Builds an export body of type T from the same inventory, file name and filter that
 * IExportacao.exportar receives.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoInventarioDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;

public interface IExportacaoCorpo<T> {

    T montarCorpo(final Inventario inventario, final String nomeArquivo, final ExportacaoInventarioDTO dto);
}
