/*
 * Builds an export header of type T from the file name and the export filter.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoInventarioDTO;

public interface IExportacaoCabecalho<T> {

    T montarCabecalho(final String nomeArquivo, final ExportacaoInventarioDTO filtro);
}
