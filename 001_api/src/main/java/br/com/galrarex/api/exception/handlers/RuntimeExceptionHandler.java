/*
 * Converts failed Feign calls to the central server, and any other uncaught RuntimeException, into
 * ErrosDTO responses with the fixed code -999. feignHandle sorts a failure into connection,
 * authorization or other, and picks a user-facing text for each. For other failures it tries to
 * take the server's own message from its JSON error body, then repeats the remote status.
 * FeignException is a RuntimeException, so Spring sends it to the more specific feignHandle, and
 * only other runtime exceptions reach validacaoHandle.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;
import br.com.galrarex.api.model.enums.EValidacao;

import feign.FeignException;
import feign.RetryableException;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@Slf4j
@ControllerAdvice
public class RuntimeExceptionHandler {

    @ExceptionHandler(FeignException.class)
    protected ResponseEntity<Object> feignHandle(FeignException ex) {
        String msg = ex.getMessage();
        int status = ex.status();

        // Counts as a connection failure when there was no HTTP status (zero or negative), a 503,
        // a retryable exception, socket wording in the message, or a connect or timeout cause. For
        // example, a refused connection with status -1 gets the connection text, and later a 500.
        boolean isConnectionError = status <= 0 || status == 503 || ex instanceof RetryableException ||
                (msg != null && (msg.contains("Connection refused") || msg.contains("connect timed out") || msg.contains("getsockopt") || msg.contains("UnknownHostException"))) ||
                (ex.getCause() != null && (ex.getCause() instanceof java.net.ConnectException || ex.getCause() instanceof java.net.SocketTimeoutException));

        if (isConnectionError) {
            msg = "Não foi possível conectar ao servidor central (Stocka Admin). Verifique sua conexão com a internet ou se o serviço do Stocka Admin está em execução e tente novamente.";
        } else if (status == 401 || status == 403) {
            // Any request URL containing "login" selects the license message, because the second
            // test covers the first. A 401 or 403 on any other URL gets the generic unauthorized
            // text.
            if (ex.request() != null && (ex.request().url().contains("/autenticacao/produto/login") || ex.request().url().contains("login"))) {
                msg = "Este usuário não possui licenças ativas vinculadas para esta aplicação. Por favor, verifique o acesso no Nucleo Admin.";
            } else {
                msg = "Acesso não autorizado ou licença inválida no servidor central.";
            }
        } else {
            // Tenta extrair a mensagem do JSON de erro retornado pelo Admin
            try {
                // Accepts {"erro":{"mensagem":"X"}}, which yields X, or
                // {"erros":[{"mensagem":"Y"},...]}, which yields Y; "erro" wins when both are
                // present. Any read or parse failure is swallowed, so msg keeps the raw Feign
                // message.
                String body = ex.contentUTF8();
                if (body != null && !body.isBlank()) {
                    com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
                    com.fasterxml.jackson.databind.JsonNode rootNode = mapper.readTree(body);

                    // Lê o campo "erro" ou o primeiro item de "erros"
                    com.fasterxml.jackson.databind.JsonNode errorNode = rootNode.has("erro") ? rootNode.get("erro") : null;
                    if (errorNode == null && rootNode.has("erros") && rootNode.get("erros").isArray() && rootNode.get("erros").size() > 0) {
                        errorNode = rootNode.get("erros").get(0);
                    }

                    if (errorNode != null && errorNode.has("mensagem")) {
                        msg = errorNode.get("mensagem").asText();
                    }
                }
            } catch (Exception ignored) {
            }

            // Substitui mensagens vazias, técnicas de conexão ou a mensagem genérica do servidor central
            if (msg == null || msg.isBlank() || msg.contains("Connection refused") || msg.contains("getsockopt")) {
                // Reached when the body had no usable message and the Feign text is blank or still
                // shows socket wording.
                msg = "Não foi possível conectar ao servidor central (Stocka Admin). Verifique sua conexão com a internet ou se o serviço do Stocka Admin está em execução e tente novamente.";
            } else if ("Ocorreu um erro inesperado.".equalsIgnoreCase(msg)) {
                // The server's generic wording is expanded into a retry-or-contact-support hint;
                // any other server message passes through unchanged.
                msg = "Ocorreu um erro inesperado no servidor central. Por favor, tente novamente em alguns instantes. Se o problema persistir, entre em contato com o suporte.";
            }
        }

        List<ErroDTO> erros = new ArrayList<>();
        erros.add(
                ErroDTO.builder()
                        .codigo(EValidacao.NAO_IDENTIFICADO.getCodigo())
                        .mensagem(msg)
                        .build()
        );

        // The log records the original Feign message and status, not the text replaced for the
        // user.
        log.error("Erro na comunicação Feign: Status {}, Mensagem: {}", status, ex.getMessage(), ex);

        // The remote status is repeated, so a 404 from the server stays a 404, while zero or
        // negative statuses become 500. A positive code that HttpStatus does not know makes
        // valueOf throw.
        return new ResponseEntity<>(
                ErrosDTO.builder().erros(erros).build(),
                HttpStatus.valueOf(status > 0 ? status : 500)
        );
    }

    @ExceptionHandler(RuntimeException.class)
    protected ResponseEntity<Object> validacaoHandle(RuntimeException ex) {

        String msg = ex.getMessage();
        // Blank messages and the bare generic wording are replaced by one hint text. Any other
        // message, including technical ones, goes to the client as it is.
        if (msg == null || msg.isBlank() || "Ocorreu um erro inesperado.".equalsIgnoreCase(msg)) {
            msg = "Ocorreu um erro inesperado. Por favor, tente novamente em alguns instantes. Se o problema persistir, entre em contato com o suporte.";
        }

        List<ErroDTO> erros = new ArrayList<>();

        erros.add(
                ErroDTO.builder()
                        .codigo(EValidacao.NAO_IDENTIFICADO.getCodigo())
                        .mensagem(msg)
                        .build()
        );

        // Logs the raw exception message, which can differ from the text sent back.
        log.error(ex.getMessage(), ex);

        return new ResponseEntity<>(ErrosDTO.builder().erros(erros).build(), HttpStatus.INTERNAL_SERVER_ERROR);
    }

}
