/*
 * Carries product-listing filters on top of the paging fields inherited from Paginacao: an
 * optional registration origin and a department string that getIdsDepartamento turns into numeric
 * ids. Lombok generates accessors and both constructors, and equality also defers to Paginacao's
 * equals.
 */
package br.com.galrarex.api.model.dto.requests.filtros;

import br.com.galrarex.api.model.commons.Paginacao;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.util.StringUtils;

import java.io.Serial;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ProdutoFiltroComPaginacaoDTO extends Paginacao implements Serializable {

    @Serial
    private static final long serialVersionUID = 8769383563077804389L;

    private OrigemCadastro origemCadastro;

    private String departamento;

    // Converts the comma-separated department list into ids
    public List<Long> getIdsDepartamento() {
        // When StringUtils.notEmpty rejects the value, an empty list is returned instead of an
        // error.
        if (StringUtils.notEmpty(this.departamento)) {
            // Each segment is parsed as is, so "3,7" gives [3, 7] while "3, 7" or "3,,7" throws
            // NumberFormatException; the returned list is unmodifiable.
            return Stream.of(this.departamento.split(",")).map(Long::parseLong).toList();
        }

        return Collections.emptyList();
    }
}
