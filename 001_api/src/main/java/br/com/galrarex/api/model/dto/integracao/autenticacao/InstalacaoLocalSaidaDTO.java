/*
 * An installation as the central server returns it when one is registered and in the listing by
 * licence key: its id, the access token it uses on later calls, and its work mode and ERP
 * integration. Lombok generates the accessors, builder and both constructors; unknown JSON
 * properties are ignored.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Instalação local registrada no servidor central.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstalacaoLocalSaidaDTO {

    private UUID id;
    private String tokenAcesso;
    private String modoTrabalho;
    private String integracaoErp;
}
