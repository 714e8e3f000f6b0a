/*
 * Turns UnauthorizedException into a 401 with one ErroDTO holding the exception's code and
 * message. Spring uses the first advice bean, in order, that has any matching handler. The highest
 * precedence lets this bean win over broader handlers in unordered advice.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.UnauthorizedException;
import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;

import java.util.Collections;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
@Order(Ordered.HIGHEST_PRECEDENCE)
public class UnauthorizedHandler {

    @ExceptionHandler(UnauthorizedException.class)
    protected ResponseEntity<Object> unauthorizedHandle(UnauthorizedException ex) {
        // The body always has exactly one entry, in a list that cannot be changed.
        return new ResponseEntity<>(
                ErrosDTO.builder()
                        .erros(Collections.singletonList(
                                ErroDTO.builder()
                                        .codigo(ex.getCodigo())
                                        .mensagem(ex.getMensagem())
                                        .build()
                        )).build(), HttpStatus.UNAUTHORIZED);
    }
}
