/*
 * One page of a listing returned by the central server. Only the page content is read here; the
 * page counters the server may send are ignored along with any other unknown property.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Página de resultados do servidor central.
 *
 * @param <T> Tipo dos elementos da página
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagedResponseDTO<T> {

    private List<T> content;
}
