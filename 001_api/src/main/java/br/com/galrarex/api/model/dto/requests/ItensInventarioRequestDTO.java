/*
 * Wraps a batch of inventory items together with their registration origin and an
 * ignorarOcorrencias flag.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ItensInventarioRequestDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 2113847585173082982L;

    /**
     * Being a primitive boolean, it is false whenever the incoming data leaves it unset.
     */
    private boolean ignorarOcorrencias;

    private List<ItemInventarioRequestDTO> itens;

}
