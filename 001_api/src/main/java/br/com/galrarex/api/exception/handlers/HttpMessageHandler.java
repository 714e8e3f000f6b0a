/*
 * Answers request bodies that cannot be read with a 400 holding one ENTRADA_DE_DADOS_INVALIDA
 * error. If the cause is a Jackson MismatchedInputException with a non-empty path, the generic
 * description is replaced by the "Campo.invalido" message, formatted with the first field name in
 * that path.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.util.MessageSourceUtils;

import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class HttpMessageHandler {

    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<Object> handleHttpMessageException(HttpMessageNotReadableException ex) {

        List<ErroDTO> erros = new ArrayList<>();
        var mensagem = EValidacao.ENTRADA_DE_DADOS_INVALIDA.getDescricao();

        // The isEmpty check guards the get(0) below. Example: sending {"item":{"qtd":"x"}} to a
        // numeric qtd puts "item" first in the path, so the outermost field is reported, not
        // "qtd".
        if (ex.getCause() instanceof MismatchedInputException
                && !((MismatchedInputException) ex.getCause()).getPath().isEmpty()) {
            var propriedade = ((MismatchedInputException) ex.getCause()).getPath().get(0).getFieldName();
            // MessageFormat fills placeholder {0} of the resolved text with the field name.
            mensagem = MessageFormat.format(MessageSourceUtils.getMensagem("Campo.invalido"), propriedade);
        }

        erros.add(
                ErroDTO.builder()
                        .codigo(EValidacao.ENTRADA_DE_DADOS_INVALIDA.getCodigo())
                        .mensagem(mensagem)
                        .build()
        );

        return new ResponseEntity<>(ErrosDTO.builder().erros(erros).build(), HttpStatus.BAD_REQUEST);
    }
}
