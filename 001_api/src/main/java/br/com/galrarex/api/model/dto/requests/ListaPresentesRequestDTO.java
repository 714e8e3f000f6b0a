/*
 * Describes a gift list request: a required non-blank description, its items, the company id and
 * the registration origin. Validation cascades into each item through @Valid. The items getter
 * gives an empty list when none were set.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import java.io.Serial;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ListaPresentesRequestDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 2113847585173082982L;

    private Long id;

    @NotBlank
    private String descricao;

    @Valid
    private List<ItemListaPresentesRequestDTO> itens;

    /** Never returns null; an unset list is exposed as empty. */
    public List<ItemListaPresentesRequestDTO> getItens() {
        // Collections.emptyList is immutable, so callers must not add to the returned list while
        // itens is unset; they should assign a new list through setItens instead.
        return Objects.isNull(itens) ? Collections.emptyList() : itens;
    }

    private UUID idEmpresa;
}
