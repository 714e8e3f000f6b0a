/*
 * Holds the API's reply when a connector installation is confirmed. Lombok generates accessors, a
 * builder and both constructors. Unknown JSON properties are ignored, so extra fields in the reply
 * don't make deserialization fail.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import br.com.galrarex.api.model.dto.integracao.EmpresaEntradaDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO retornado pela API ao confirmar uma instalacao de conector.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmacaoInstalacaoSaidaDTO {

    private UUID idInstalacao;
    /**
     * Company ids only; the full company entries travel in empresasDetalhes.
     */
    private List<UUID> empresasHomologadas;
    private List<EmpresaEntradaDTO> empresasDetalhes;
    private String mensagem;
    private String tokenAcesso;
    private UUID idEmpresa;
    private UUID clienteId;
    private String modoTrabalho;
    private String integracaoErp;
}
