package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Resposta da seleção de licença no Núcleo: token + user + licença selecionada.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NucleoSelecionarLicencaResponseDTO {

    /** Tokens do usuário gerados pelo Núcleo */
    private NucleoTokenDTO token;

    /** Dados do usuário autenticado */
    private NucleoAdminUserDTO user;

    /** Licença selecionada com seus detalhes */
    private LicencaDetalhadaDTO licenca;
}
