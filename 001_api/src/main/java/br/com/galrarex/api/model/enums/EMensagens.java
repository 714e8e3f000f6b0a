/*
 * Maps each success message to a property key that MessageSourceUtils turns into text; both
 * mensagem overloads hand the constant itself, not just its key, to that utility.
 */
package br.com.galrarex.api.model.enums;

import br.com.galrarex.api.util.MessageSourceUtils;

public enum EMensagens {

    MSG_CADASTRADO_SUCESSO("msg_cadastrado_sucesso"),
    MSG_ATUALIZADO_SUCESSO("msg_atualizado_sucesso"),
    MSG_IMPORTADO_SUCESSO("msg_importado_sucesso"),
    MSG_INVENTARIO_MARCADO_SUCESSO("msg_inventario_marcado_sucesso"),
    MSG_INVENTARIO_DOC_GERADO_SUCESSO("msg_inventario_doc_gerado_sucesso");

    private final String propriedade;

    EMensagens(String propriedade) {
        this.propriedade = propriedade;
    }

    public String getPropriedade() {
        return propriedade;
    }

    public String mensagem() {
        return MessageSourceUtils.getMensagem(this, null);
    }

    /**
     * Passes the varargs array exactly as received, whereas the no-argument overload passes null.
     */
    public String mensagem(String... args) {
        return MessageSourceUtils.getMensagem(this, args);
    }
}
