/*
 * Read-only view of one result row: an id, a descricao and a Long quantidade.
 */
package br.com.galrarex.api.model.dto.projection;

public interface DepartamentoContagemProjection {

    Long getId();

    String getDescricao();

    Long getQuantidade();

}
