/*
 * Carries an export request: the output format, an optional delimiter and origin, and the column
 * template embedded as an ExportacaoInventarioDTO.
 */
package br.com.galrarex.api.model.dto.requests.exportacao;

import br.com.galrarex.api.model.enums.EFormatoExportacao;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotNull;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ExportacaoRequestDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 157473567151733732L;

    /**
     * Checked only when Bean Validation runs on this object; a missing format then rejects the
     * request.
     */
    @NotNull
    private EFormatoExportacao formato;

    private String delimitador;

    private ExportacaoInventarioDTO templateDocumento;
}
