/*
 * Request payload for a concorrente: a required descricao and a list of product entries. Each
 * entry is checked through @Valid, so its precoVenda constraint is enforced as well. The list
 * itself has no @NotNull, so a null or empty list still passes validation.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * DTO para requisições de concorrentes
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ConcorrenteRequestDTO implements Serializable {

    private static final long serialVersionUID = 2113847585173082982L;

    @Getter
    private OrigemCadastro origemCadastro;

    @Getter
    private Long id;

    /**
     * Nome do concorrente
     */
    @Getter
    @NotNull
    private String descricao;

    /**
     * Lista de produtos à serem relacionados com o concorrente
     */
    @Getter
    @Valid
    private List<ConcorrenteProdutoRequestDTO> produtos;
    private UUID idEmpresa;
}
