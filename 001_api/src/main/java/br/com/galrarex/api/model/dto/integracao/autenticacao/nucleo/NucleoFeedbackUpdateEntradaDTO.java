package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO para enviar feedback de atualização ao Núcleo.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NucleoFeedbackUpdateEntradaDTO {
    
    /**
     * Token de acesso
     */
    private String tokenAcesso;
    
    /**
     * Versão que foi instalada/tentada instalar
     */
    private String versaoInstalada;
    
    /**
     * Versão anterior (antes da tentativa de atualização)
     */
    private String versaoAnterior;
    
    /**
     * Status da atualização
     */
    private String status;
    
    /**
     * Mensagem de erro da atualização
     */
    private String mensagemErro;
}
