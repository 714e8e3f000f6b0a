/*
 * Holds a validity-notification setting for JSON exchange, with a nested recipients holder; null
 * fields are left out of the serialized JSON.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfiguracaoNotificacaoValidadeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private OrigemCadastro origemCadastro;
    /**
     * Boxed Boolean, so an unset flag stays null and is dropped from the JSON rather than written
     * as false.
     */
    private Boolean habilitado;
    private DestinatariosDTO destinatarios;
    private List<String> statusNotificar;

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DestinatariosDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        private String tipo;
        private List<String> usuarios;
    }
}
