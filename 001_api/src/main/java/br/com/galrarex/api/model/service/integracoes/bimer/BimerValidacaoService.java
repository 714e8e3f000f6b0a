/*
 * Static checks on a Bimer response. One throws ValidacoesException naming the resource when the
 * object list is empty. The other reports that emptiness as a boolean.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerBaseDTO;

public class BimerValidacaoService {

    public static <T> void validarObjetoRetornado_ex(BimerBaseDTO<T> retorno, String recurso){
        if(retorno.getListaObjetos().isEmpty())
            throw new ValidacoesException(recurso + " não encontrado(a).");
    }

    public static <T> boolean validarObjetoRetornado(BimerBaseDTO<T> retorno){
        return !retorno.getListaObjetos().isEmpty();
    }
}
