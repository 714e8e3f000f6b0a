/*
 * Takes only an EValidacao plus description parameters, so the code and message shown always come
 * from that enum entry.
 */
package br.com.galrarex.api.exception;

import br.com.galrarex.api.model.enums.EValidacao;

public class EmpresaException extends ExceptionAbstract {

    public EmpresaException(EValidacao validacao, String... params) {
        super(validacao, params);
    }
}
