/*
 * Five inventory situation constants, from running through paused and review to finished or
 * cancelled.
 */
package br.com.galrarex.api.model.enums;

public enum ESituacaoInventario {
    EM_EXECUCAO,
    PAUSADO,
    EM_REVISAO,
    FINALIZADO,
    CANCELADO
}
