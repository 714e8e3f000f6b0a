/*
 * Holds one user link tying a client and a license to a role, an active flag and a product tag,
 * mapped from JSON where undeclared fields are ignored.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class VinculoUsuarioDTO {

    private UUID            id;
    private UUID            clienteId;
    private String          clienteNome;
    private String          clienteCodigoCrm;
    private UUID            licencaId;
    private String          licencaChave;
    /**
     * Primitive int, so it reads as 0 when the JSON omits it, unlike ativo, which stays null.
     */
    private int             usuariosAtivos;
    private String          role;
    private Boolean         ativo;
    private String          tagProduto;
    private LocalDateTime   criadoEm;
}
