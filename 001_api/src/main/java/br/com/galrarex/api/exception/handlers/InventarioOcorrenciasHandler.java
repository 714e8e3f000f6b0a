/*
 * Returns inventory integration and import failures as 400 ErrosItensInventarioDTO bodies that
 * hold the exception's code, message and a per-item list. Both methods are named validacaoHandle;
 * Spring picks one by its ExceptionHandler type, not by name.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.ImportacaoException;
import br.com.galrarex.api.exception.OcorrenciasIntegracaoInventarioException;
import br.com.galrarex.api.exception.dto.ErrosItensInventarioDTO;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class InventarioOcorrenciasHandler {

    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(OcorrenciasIntegracaoInventarioException.class)
    protected ErrosItensInventarioDTO validacaoHandle(OcorrenciasIntegracaoInventarioException ex) {
        // The third argument is the exception's occurrence list, which carries per-item detail.
        return new ErrosItensInventarioDTO(ex.getCodigo(), ex.getMensagem(), ex.getOcorrencias());
    }

    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(ImportacaoException.class)
    protected ErrosItensInventarioDTO validacaoHandle(ImportacaoException ex) {
        // Here the per-item slot is filled from getMensagens instead of occurrences.
        return new ErrosItensInventarioDTO(ex.getCodigo(), ex.getMensagem(), ex.getMensagens());
    }
}
