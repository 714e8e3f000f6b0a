/*
 * Carries one product entry inside a concorrente request: an optional id and origemCadastro, plus
 * a precoVenda that must be present.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ConcorrenteProdutoRequestDTO implements Serializable {

    private static final long serialVersionUID = -7148590894222417064L;

    @Getter
    private OrigemCadastro origemCadastro;

    @Getter
    private Long id;

    @Getter
    @NotNull
    private BigDecimal precoVenda;
}
