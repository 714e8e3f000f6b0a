/*
 * Carries one storage address record, keyed by UUID with a numeric local id and owning company
 * UUID, as a mutable Lombok bean with a builder and both constructors.
 */
package br.com.galrarex.api.model.dto.integracao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Jackson skips unknown JSON properties here, so payloads carrying extra fields still deserialize.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnderecoIntegracaoDTO {

    private UUID id;

    private Long idLocal;

    private UUID idEmpresa;

    private String codigo;

    private String corredor;

    private String modulo;

    private String prateleira;

    private Boolean ativo;

    private String qrCodeData;

    private String origemCadastro;

    private String status;
}
