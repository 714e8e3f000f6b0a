/*
 * Holds a password recovery request's result: whether it was accepted and a message for the user.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, a builder and both constructors.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
// Resultado de um pedido de recuperacao de senha
public class RecuperacaoSenhaSaidaDTO {

    // Indica se o pedido foi aceito
    private Boolean sucesso;

    // Mensagem para exibicao ao usuario final
    private String mensagem;

}
