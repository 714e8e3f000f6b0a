/*
 * Groups events into modules, each with a display description exposed by the Lombok-generated
 * getter; ETipoEvento ties every event type to exactly one of these modules.
 */
package br.com.galrarex.api.model.enums;

import lombok.Getter;

@Getter
public enum EModuloEvento {
    EMPRESA("Empresa"),
    PRODUTO("Produto"),
    INVENTARIO("Inventário"),
    MOVIMENTO("Movimento"),
    ESTOQUE("Estoque"),
    TAREFA("Tarefa"),
    VALIDADE("Validade"),
    ENDERECO("Endereço"),
    CONFIGURACAO("Configuração"),
    NOTIFICACAO("Notificação"),
    SISTEMA("Sistema");

    private final String descricao;

    EModuloEvento(String descricao) {
        this.descricao = descricao;
    }
}
