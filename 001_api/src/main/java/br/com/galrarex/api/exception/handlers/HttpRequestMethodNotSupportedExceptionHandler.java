/*
 * Maps requests that use an unsupported HTTP verb to a 405 with one METODO_HTTP_NAO_SUPORTADO
 * error, and logs the exception.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;
import br.com.galrarex.api.model.enums.EValidacao;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@Slf4j
@ControllerAdvice
public class HttpRequestMethodNotSupportedExceptionHandler {

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    protected ResponseEntity<Object> validacaoHandle(HttpRequestMethodNotSupportedException ex) {

        List<ErroDTO> erros = new ArrayList<>();

        erros.add(
                ErroDTO.builder()
                        .codigo(EValidacao.METODO_HTTP_NAO_SUPORTADO.getCodigo())
                        .mensagem(EValidacao.METODO_HTTP_NAO_SUPORTADO.getDescricao())
                        .build()
        );

        // Logged at error level with its stack trace. The client only receives the fixed
        // description, not the rejected method or the allowed ones.
        log.error(ex.getMessage(), ex);

        return new ResponseEntity<>(ErrosDTO.builder().erros(erros).build(), HttpStatus.METHOD_NOT_ALLOWED);
    }

}
