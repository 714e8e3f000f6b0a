/*
 * Request payload for an inventory; Lombok generates its builder and accessors, but two
 * hand-written getters replace the generated ones so that an unset status or department list reads
 * as a default.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotBlank;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data

@NoArgsConstructor
@AllArgsConstructor
public class InventarioRequestDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 2113847585173082982L;

    private Long id;

    private UUID idRetaguarda;

    /**
     * Bean Validation rejects null, empty or whitespace-only text, but only when a validator runs
     * on this object.
     */
    @NotBlank
    private String descricao;

    private String idUsuario;

    private String codigoEmpresa;

    private UUID idEmpresa;

    private LocalDateTime dataRegistro;

    private ESituacaoInventario situacao;

    private List<DepartamentoDTO> departamentos;

    private List<ContagemRequestDTO> contagens;

    /**
     * A null status, as the builder leaves it when not set, reads as EM_EXECUCAO, while the field
     * stays null.
     */
    public ESituacaoInventario getSituacao() {
        return Objects.isNull(situacao) ? ESituacaoInventario.EM_EXECUCAO : situacao;
    }

    /**
     * When null, each call returns a new unstored empty list, so elements added to it are lost.
     */
    public List<DepartamentoDTO> getDepartamentos() {
        return Objects.isNull(departamentos) ? new ArrayList<>() : departamentos;
    }

}
