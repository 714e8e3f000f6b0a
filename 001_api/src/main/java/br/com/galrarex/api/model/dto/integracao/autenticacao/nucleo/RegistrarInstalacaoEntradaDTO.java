/*
 * Groups the inputs for registering an installation: ids, email, license key, apelido, app
 * version, local IP and machine data. Lombok supplies accessors, constructors and a builder.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RegistrarInstalacaoEntradaDTO {
    private UUID   id;
    private String email;
    private String chaveLicenca;
    private String apelido;
    private String versaoApp;
    private String ipLocal;
    private String dadosMaquina;
    private UUID   idInstalacaoSubstituir;
}
