/*
 * Status of this installation as the central server reports it when validating, on heartbeat and
 * after an ERP company code change: authorisation, licence and plan, the client and company data,
 * the ERP integration codes and any pending update. Lombok generates the accessors, builder and
 * both constructors; unknown JSON properties are ignored.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import br.com.galrarex.api.model.dto.integracao.CodigoIntegracaoEmpresaDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status da instalação retornado pelo servidor central.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusInstalacaoSaidaDTO {

    private boolean autorizado;
    private String mensagem;
    private String statusInstalacao;

    // --- Licença e plano ---
    private UUID idLicenca;
    private String modoTrabalho;
    private String integracaoErp;
    private String planoNome;
    private Integer limiteDispositivos;
    private Integer limiteUsuarios;
    private String statusUpgrade;

    // --- Cliente ---
    private UUID clienteId;
    private String clienteNome;
    private String clienteDocumento;
    private String clienteLogo;

    // --- Empresa ---
    private UUID idEmpresa;
    private String empresaRazaoSocial;
    private String empresaNomeFantasia;
    private String empresaDocumento;
    private String empresaLogoVersao;
    private List<CodigoIntegracaoEmpresaDTO> codigosIntegracao;

    /** Atualização pendente para esta instalação, quando houver. */
    private AtualizacaoSaidaDTO atualizacao;
}
