/*
 * Heartbeat input carrying ipLocal, versaoApp and dadosMaquina as plain Strings; Lombok supplies
 * the builder, constructors, accessors, equals and toString.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @Builder @NoArgsConstructor @AllArgsConstructor
public class HeartbeatEntradaDTO {
    private String ipLocal;
    private String versaoApp;
    private String dadosMaquina;
}
