/*
 * Export column settings shared by the header column types: a custom label and a display flag,
 * with Lombok-generated accessors, equality and toString.
 */
package br.com.galrarex.api.model.dto.requests.exportacao.colunas;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class ExportacaoColunaBase {
    private String nomeCustomizado;
    private boolean exibirColuna;
}
