/*
 * Holds one product and its quantity for a gift list request; only the quantity is marked
 * required, so bean validation rejects a null value.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotNull;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * FieldDefaults makes the unmarked fields below private as well.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ItemListaPresentesRequestDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = -7148590894222417064L;

    Long idProduto;

    @NotNull
    BigDecimal qtde;
}
