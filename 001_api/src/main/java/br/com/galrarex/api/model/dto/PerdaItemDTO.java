/*
 * Serializable value holding a quantity and a reason, built with constructors or Lombok's builder.
 */
package br.com.galrarex.api.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PerdaItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * BigDecimal keeps fractional quantities exact.
     */
    private BigDecimal quantidade;
    private String motivo;
}
