/*
 * Holds the Núcleo's login result, read from JSON by Jackson, which skips unknown fields. When
 * requerSelecaoLicenca is true, the client picks one of the vinculos and sends it back together
 * with sessaoId in a NucleoSelecionarLicencaRequestDTO. Lombok generates the accessors, the
 * builder and both constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Resposta do login no Núcleo.
 *
 * <p>Traz os dados de token e usuário ou, quando há licenças a escolher,
 * a lista de vínculos e a sessão para o passo de seleção.</p>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NucleoLoginResponseDTO {

    /**
     * NucleoSelecionarLicencaResponseDTO returns these same token and user types after a license
     * is selected.
     */
    private NucleoTokenDTO      token;
    private NucleoAdminUserDTO  user;

    /**
     * Lista de vínculos (licenças) disponíveis para o usuário.
     */
    private List<VinculoComLicencaDTO> vinculos;

    /**
     * {@code true} quando o usuário precisa escolher qual licença usar
     * via {@link NucleoSelecionarLicencaRequestDTO}.
     */
    private boolean requerSelecaoLicenca;

    /**
     * UUID da sessão pendente, usado no passo de seleção de licença.
     */
    private java.util.UUID sessaoId;
}
