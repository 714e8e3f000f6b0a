/*
 * Enumerates event types, each tied to one EModuloEvento, and splits them into sync and command
 * kinds. isCommand holds the only list of command constants, and isSync is simply its negation. A
 * constant added anywhere in the enum therefore counts as sync unless it is also added to that
 * switch, regardless of which commented group it sits in.
 */
package br.com.galrarex.api.model.enums;

import lombok.Getter;

@Getter
public enum ETipoEvento {
    // Eventos Sync - Empresa
    EMPRESA_CRIADA(EModuloEvento.EMPRESA),
    EMPRESA_ATUALIZADA(EModuloEvento.EMPRESA),
    EMPRESA_REMOVIDA(EModuloEvento.EMPRESA),
    /**
     * Although grouped with the Empresa sync events, EMPRESA_HOMOLOGADA is listed in isCommand, so
     * isSync returns false for it.
     */
    EMPRESA_HOMOLOGADA(EModuloEvento.EMPRESA),

    // Eventos Sync - Produto
    PRODUTO_CRIADO(EModuloEvento.PRODUTO),
    PRODUTO_ATUALIZADO(EModuloEvento.PRODUTO),
    PRODUTO_REMOVIDO(EModuloEvento.PRODUTO),

    // Eventos Sync - Inventário
    INVENTARIO_CRIADO(EModuloEvento.INVENTARIO),
    INVENTARIO_INICIADO(EModuloEvento.INVENTARIO),
    INVENTARIO_FINALIZADO(EModuloEvento.INVENTARIO),

    // Eventos Sync - Movimento
    MOVIMENTO_CRIADO(EModuloEvento.MOVIMENTO),
    MOVIMENTO_CONFIRMADO(EModuloEvento.MOVIMENTO),
    MOVIMENTO_CANCELADO(EModuloEvento.MOVIMENTO),

    // Eventos Sync - Estoque
    ESTOQUE_ATUALIZADO(EModuloEvento.ESTOQUE),

    // Eventos Sync - Tarefa
    TAREFA_CRIADA(EModuloEvento.TAREFA),
    TAREFA_ATUALIZADA(EModuloEvento.TAREFA),

    // Eventos Sync - Validade
    CONTROLE_VALIDADE_CRIADO(EModuloEvento.VALIDADE),
    CONTROLE_VALIDADE_ATUALIZADO(EModuloEvento.VALIDADE),
    CONTROLE_VALIDADE_REMOVIDO(EModuloEvento.VALIDADE),

    // Eventos Sync - Endereço
    ENDERECO_CRIADO(EModuloEvento.ENDERECO),
    ENDERECO_ATUALIZADO(EModuloEvento.ENDERECO),
    ENDERECO_REMOVIDO(EModuloEvento.ENDERECO),

    // Eventos Sync - Configuração
    CONFIGURACAO_ATUALIZADA(EModuloEvento.CONFIGURACAO),

    // Eventos Sync - Notificação
    NOTIFICACAO_CRIADA(EModuloEvento.NOTIFICACAO),

    // ==========================================
    // Eventos Command - SYNC
    // ==========================================
    SYNC_FULL(EModuloEvento.SISTEMA),
    /**
     * Command events reuse data modules, e.g. SYNC_PRODUTOS belongs to PRODUTO, while only
     * SYNC_FULL, HEARTBEAT and PING use SISTEMA.
     */
    SYNC_PRODUTOS(EModuloEvento.PRODUTO),
    SYNC_PRODUTOS_RESUMO_LOCAL(EModuloEvento.PRODUTO),
    SYNC_INVENTARIOS(EModuloEvento.INVENTARIO),
    SYNC_MOVIMENTOS(EModuloEvento.MOVIMENTO),
    SYNC_ENDERECOS(EModuloEvento.ENDERECO),

    // ==========================================
    // Eventos Command - ATUALIZAR
    // ==========================================
    ATUALIZAR_EMPRESAS(EModuloEvento.EMPRESA),
    ATUALIZAR_CONFIGURACOES(EModuloEvento.CONFIGURACAO),
    ATUALIZAR_ID_RETAGUARDA(EModuloEvento.PRODUTO),

    // ==========================================
    // Eventos Command - REPROCESSAR
    // ==========================================
    REPROCESSAR_ESTOQUE(EModuloEvento.ESTOQUE),
    REPROCESSAR_MOVIMENTOS(EModuloEvento.MOVIMENTO),

    // ==========================================
    // Eventos Command - SISTEMA
    // ==========================================
    HEARTBEAT(EModuloEvento.SISTEMA),
    PING(EModuloEvento.SISTEMA);

    private final EModuloEvento modulo;

    ETipoEvento(EModuloEvento modulo) {
        this.modulo = modulo;
    }

    /**
     * Being the negation of isCommand, every constant is exactly one of sync or command, never
     * both or neither.
     */
    public boolean isSync() {
        return !isCommand();
    }

    /**
     * Switch on this with a default branch: listed constants return true and every other constant
     * returns false.
     */
    public boolean isCommand() {
        return switch (this) {
            case EMPRESA_HOMOLOGADA,
                 SYNC_FULL, SYNC_PRODUTOS, SYNC_PRODUTOS_RESUMO_LOCAL, SYNC_INVENTARIOS, SYNC_MOVIMENTOS, SYNC_ENDERECOS,
                 ATUALIZAR_EMPRESAS, ATUALIZAR_CONFIGURACOES, ATUALIZAR_ID_RETAGUARDA,
                 REPROCESSAR_ESTOQUE, REPROCESSAR_MOVIMENTOS,
                 HEARTBEAT, PING -> true;
            default -> false;
        };
    }
}
