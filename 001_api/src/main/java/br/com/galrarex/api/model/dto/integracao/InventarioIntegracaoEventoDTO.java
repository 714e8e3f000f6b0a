/*
 * Groups a record origin, an inventory, one count and that count's items into one Serializable
 * value, with Lombok-generated accessors, builder and constructors.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InventarioIntegracaoEventoDTO implements Serializable {
    /**
     * Fixed version id, so Java deserialization compares this value rather than one computed from
     * the fields.
     */
    private static final long serialVersionUID = 1L;

    private OrigemCadastro origemCadastro;
    private InventarioEntradaDTO inventario;
    private ContagemEntradaDTO contagem;
    private List<ContagemItemEntradaDTO> itens;
}
