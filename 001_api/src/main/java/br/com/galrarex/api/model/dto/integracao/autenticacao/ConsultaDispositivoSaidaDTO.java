/*
 * Carries the result of a device lookup back to the caller, together with the tenant's licence,
 * plan and usage figures. Lombok generates the accessors, both constructors and a builder, so
 * fields not set on the builder stay null or false. Because of NON_NULL, Jackson leaves null
 * fields out of the JSON. The three primitive booleans are never null, so they always appear, as
 * false when unset.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Resposta da consulta de dispositivo.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConsultaDispositivoSaidaDTO {

    /** Se o dispositivo existe no sistema. */
    private boolean existe;

    /** Se está cadastrado neste tenant. */
    private boolean cadastrado;

    /** Se está autorizado a operar. */
    private boolean autorizado;

    /** Status do dispositivo. */
    private String status;

    /** UUID do dispositivo. */
    private UUID dispositivoId;

    /** Device ID do dispositivo. */
    private String deviceId;

    /** Apelido do dispositivo. */
    private String apelido;

    /** Tipo do dispositivo. */
    private String tipo;

    /** Mensagem descritiva do status. */
    private String mensagem;

    /** Status geral da licença do tenant. */
    private String licencaStatus;

    /** Quantidade de dispositivos ativos do tenant. */
    private Integer dispositivosAtivos;

    /** Limite de dispositivos do plano. */
    private Integer limiteDispositivos;

    /** Nome do plano atual do tenant. */
    private String planoNome;

    /**
     * Boxed Boolean, unlike the primitive flags above: when left null it is dropped from the JSON
     * instead of being sent as false.
     */
    private Boolean multiploCalculo;

    /** Quantidade de usuários ativos do tenant. */
    private Integer usuariosAtivos;

    /** Limite de usuários ativos configurado no plano. */
    private Integer limiteUsuarios;

    /** Tipo de cobrança do dispositivo. */
    private String tipoCobranca;
}
