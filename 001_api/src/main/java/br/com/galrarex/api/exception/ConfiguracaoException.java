/*
 * Offers every ExceptionAbstract construction path: an EValidacao with optional parameters or
 * cause, or a raw code and text. getCodigo and getMensagem then return the enum's values when one
 * is given, otherwise the raw ones.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class ConfiguracaoException  extends ExceptionAbstract{

    private static final long serialVersionUID = -8690055598165981815L;

    public ConfiguracaoException(Integer codigo, String mensagem) {
        super(codigo, mensagem);
    }

    public ConfiguracaoException(EValidacao validacao) {
        super(validacao);
    }

    public ConfiguracaoException(EValidacao validacao, String... params) {
        super(validacao, params);
    }

    public ConfiguracaoException(EValidacao validacao, Throwable cause) {
        super(validacao, cause);
    }

    public ConfiguracaoException(String validacao) {
        super(validacao);
    }
}
