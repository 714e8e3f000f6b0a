/*
 * Paged filter for inventory listings: user, situation and department arrive as comma-separated
 * strings and are split into typed lists on read, and registration dates bind with a day-first
 * pattern.
 */
package br.com.galrarex.api.model.dto.requests.filtros;

import br.com.galrarex.api.model.commons.Paginacao;
import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.util.StringUtils;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class InventarioFiltroComPaginacaoDTO extends Paginacao implements Serializable {

    private OrigemCadastro origemCadastro;
    @Serial private static final long serialVersionUID = 8769383563077804389L;
    private String usuario;
    private String situacao;
    private String departamento;
    @DateTimeFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataRegistroIni;
    @DateTimeFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataRegistroFim;

    /**
     * Each part must match an ESituacaoInventario constant name exactly; parts are not trimmed, so
     * a space after a comma makes valueOf throw IllegalArgumentException.
     */
    public List<ESituacaoInventario> getSituacoes() {
        if (StringUtils.notEmpty(situacao)) {
            return Stream.of(situacao.split(",")).map(ESituacaoInventario::valueOf).toList();
        }

        return Collections.emptyList();
    }

    /**
     * Splits on commas and parses each id, e.g. "3,7" gives [3, 7]; split drops trailing empty
     * parts, so "3,7," also gives [3, 7], but ",3" fails with NumberFormatException.
     */
    public List<Long> getIdsUsuarios() {
        if (StringUtils.notEmpty(usuario)) {
            return Stream.of(usuario.split(",")).map(Long::parseLong).toList();
        }

        return Collections.emptyList();
    }

    /**
     * Same parsing as getIdsUsuarios; both the toList result and the empty fallback are
     * unmodifiable.
     */
    public List<Long> getIdsDepartamento() {
        if (StringUtils.notEmpty(departamento)) {
            return Stream.of(departamento.split(",")).map(Long::parseLong).toList();
        }

        return Collections.emptyList();
    }

}
