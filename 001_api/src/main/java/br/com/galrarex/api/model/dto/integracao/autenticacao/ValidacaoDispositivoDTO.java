/*
 * Answer of a device or installation validation: whether it is authorised, why, and the licence,
 * plan, usage, contingency and company figures shown by the apps. The central server replies in
 * this shape, and the local API answers its own apps with it too. Lombok generates the accessors,
 * builder and both constructors; unknown JSON properties are ignored and null fields are left out.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Resultado da validação de dispositivo/instalação.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidacaoDispositivoDTO {

    /** Se o dispositivo/instalação está autorizado a operar. */
    private boolean autorizado;

    private String mensagem;

    /**
     * Boxed so that "not informed" (null) differs from an explicit false, which callers compare
     * with Boolean.FALSE.
     */
    private Boolean configuracaoExistente;

    private String licencaStatus;

    private UUID dispositivoId;

    private String modoTrabalho;

    // --- Contingência ---
    private boolean emContingencia;
    private String dataUltimaVerificacao;
    private String dataInicioContingencia;
    private int diasRestantesContingencia;

    // --- Uso da licença ---
    private int dispositivosAtivos;
    private int limiteDispositivos;
    private int usuariosAtivos;

    /** Null when the plan sets no user limit. */
    private Integer limiteUsuarios;

    private boolean limiteAtingido;

    // --- Licença e plano ---
    private UUID licencaId;
    private String licencaChave;
    private String integracaoErp;
    private String planoNome;
    private String planoAtualNome;
    private boolean multiploCalculo;

    /** MULTIPLO_CALCULO, POR_USUARIO ou POR_DISPOSITIVO. */
    private String tipoCobranca;

    private String statusUpgrade;

    // --- Empresa ---
    private UUID idEmpresa;
    private String empresaRazaoSocial;
    private String empresaNomeFantasia;
    private String empresaCnpj;
    private String empresaUrlLogo;
    private String codigoEmpresaWshop;
}
