/*
 * Lets enums resolve their display label through MessageSourceUtils, optionally with message
 * arguments.
 */
package br.com.galrarex.api.model.enums.interfaces;

import br.com.galrarex.api.util.MessageSourceUtils;

/**
 * E must be the implementing enum itself, because this is cast to E unchecked.
 */
public interface IEnumLabel<E extends Enum<E>> {
    default String getDescricao() {
        return MessageSourceUtils.getEnumLabel((E) this);
    }

    default String getDescricao(String... mensagem){
        return MessageSourceUtils.getEnumLabel((E) this, mensagem);
    }
}
