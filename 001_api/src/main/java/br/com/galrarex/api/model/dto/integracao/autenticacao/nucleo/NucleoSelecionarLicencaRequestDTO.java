package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request de seleção de licença no Núcleo.
 *
 * <p>Usado no segundo passo do login, quando o usuário precisa escolher
 * uma licença.</p>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NucleoSelecionarLicencaRequestDTO {

    /** E-mail do usuário */
    private String email;

    /** UUID da licença escolhida pelo usuário */
    private UUID licencaId;

    /** UUID da sessão criada no login anterior. */
    private UUID sessaoId;

    /** Tag do produto */
    private String tagProduto;

    /** Indica se é uma instalação */
    private Boolean isInstalacao;
}
