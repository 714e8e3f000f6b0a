/*
 * Maps application exceptions that extend ExceptionAbstract to responses by code. NAO_IDENTIFICADO
 * gives a 500, and EMPRESA_NAO_HOMOLOGADA or OPERACAO_NAO_PERMITIDA give a 403. Every other code
 * gives a 400, holding either the exception's detail messages or a single error. The message is
 * normalized first and then reused by each branch.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;
import br.com.galrarex.api.model.enums.EValidacao;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@Slf4j
@ControllerAdvice
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ValidacaoHandler {

    @ExceptionHandler(ExceptionAbstract.class)
    protected ResponseEntity<Object> validacaoHandle(ExceptionAbstract ex) {

        List<ErroDTO> erros = new ArrayList<>();

        // Prefers the application message and falls back to the standard exception message. The
        // generic server wording and socket error wording are then replaced by friendlier texts.
        String mensagem = ex.getMensagem() != null ? ex.getMensagem() : ex.getMessage();
        if (mensagem != null) {
            if ("Ocorreu um erro inesperado.".equalsIgnoreCase(mensagem)) {
                mensagem = "Ocorreu um erro inesperado no servidor central. Por favor, tente novamente em alguns instantes. Se o problema persistir, entre em contato com o suporte.";
            } else if (mensagem.contains("Connection refused") || mensagem.contains("getsockopt")) {
                mensagem = "Não foi possível conectar ao servidor central (Stocka Admin). Verifique sua conexão com a internet ou se o serviço do Stocka Admin está em execução e tente novamente.";
            }
        }

        // Codes are compared with equals from the constant's side, so an exception built from a
        // plain message (null code) reaches the 400 branch. Boxed Integer identity plays no part.
        if (EValidacao.NAO_IDENTIFICADO.getCodigo().equals(ex.getCodigo())) {
            erros.add(
                    ErroDTO.builder()
                            .codigo(ex.getCodigo())
                            .mensagem(mensagem)
                            .build()
            );

            return new ResponseEntity<>(ErrosDTO.builder().erros(erros).build(), HttpStatus.INTERNAL_SERVER_ERROR);
        }

        if (EValidacao.EMPRESA_NAO_HOMOLOGADA.getCodigo().equals(ex.getCodigo()) ||
                EValidacao.OPERACAO_NAO_PERMITIDA.getCodigo().equals(ex.getCodigo())) {
            erros.add(
                    ErroDTO.builder()
                            .codigo(ex.getCodigo())
                            .mensagem(mensagem)
                            .build()
            );

            return new ResponseEntity<>(ErrosDTO.builder().erros(erros).build(), HttpStatus.FORBIDDEN);
        }

        // getMensagens must be non-null. When it has entries, the normalized mensagem is not used,
        // and the wrapper carries the raw getMensagem instead.
        if (!ex.getMensagens().isEmpty()) {
            return getListaErros(ex, erros);
        } else {
            erros.add(
                    ErroDTO.builder()
                            .codigo(ex.getCodigo())
                            .mensagem(mensagem)
                            .build()
            );
        }

        return new ResponseEntity<>(ErrosDTO.builder().erros(erros).build(), HttpStatus.BAD_REQUEST);
    }

    /**
     * Each detail entry gets only a message and no code; the code sits on the ErrosDTO wrapper.
     * Example: code 10 with messages ["a","b"] gives codigo 10 and erros [{mensagem "a"},{mensagem
     * "b"}].
     */
    private ResponseEntity<Object> getListaErros(ExceptionAbstract ex, List<ErroDTO> erros) {
        ex.getMensagens().forEach(msg -> erros.add(
                ErroDTO.builder()
                        .mensagem(msg)
                        .build()
        ));

        return new ResponseEntity<>(
                ErrosDTO.builder()
                        .codigo(ex.getCodigo())
                        .mensagem(ex.getMensagem())
                        .erros(erros)
                        .build(), HttpStatus.BAD_REQUEST);
    }
}
