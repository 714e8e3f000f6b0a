package br.com.galrarex.api.model.dto.integracao.autenticacao;

import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoAdminUserDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.VinculoComLicencaDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Resposta do login de produto. Quando {@code requerSelecaoLicenca} é
 * {@code true}, o agente deve exibir a seleção de licenças a partir de
 * {@code vinculos}.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutenticacaoProdutoLoginSaidaDTO {

    /** {@code true} quando o agente deve exibir a seleção de licenças. */
    private boolean requerSelecaoLicenca;

    /** Token de sessão do produto. */
    private String tokenSessao;

    /** Identificador da sessão. */
    private UUID sessaoId;

    /** Vínculos do usuário com licenças. */
    private List<VinculoComLicencaDTO> vinculos;

    /** Usuário autenticado, no DTO de usuário do núcleo. */
    private NucleoAdminUserDTO usuario;
}
