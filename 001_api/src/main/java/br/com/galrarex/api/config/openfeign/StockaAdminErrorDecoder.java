/*
 * Converts Stocka Admin HTTP error responses into application exceptions. decode reads the body
 * once through lerCorpo, looks for an error node in several JSON shapes, cleans up generic or
 * connection messages, then maps the code or message text to a specific EValidacao through an
 * ordered chain of checks. When there is no body, no usable error node or the JSON fails to parse,
 * the HTTP status decides instead, and anything else ends as central service unavailable.
 */
package br.com.galrarex.api.config.openfeign;

import br.com.galrarex.api.exception.InstalacaoNaoEncontradaException;
import br.com.galrarex.api.exception.ValidacaoException;
import br.com.galrarex.api.model.enums.EValidacao;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

/**
 * Decodificador customizado para as respostas de erro HTTP do Stocka Admin.
 * Converte o corpo de erro retornado pelo servidor central em exceções de
 * validação da aplicação, conforme o código ou a mensagem recebida.
 */
@Slf4j
public class StockaAdminErrorDecoder implements ErrorDecoder {

    private final ErrorDecoder defaultErrorDecoder = new Default();
    /**
     * Created per decoder instance with default settings and used only to read the body into a
     * tree.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public Exception decode(String methodKey, Response response) {
        // Tentar parsear o body como um JSON de erro
        String bodyString = lerCorpo(response, methodKey);

        if (bodyString != null) {
            try {
                JsonNode rootNode = objectMapper.readTree(bodyString);
                // The shapes are tried in order and the first match wins: a non-empty top-level
                // array uses its first element, then an 'erro' field, then the first item of an
                // 'erros' array, then the root itself if it has 'mensagem'. An 'erro' field is
                // taken even when it has no 'mensagem', which then sends the flow to the status
                // fallback.
                JsonNode errorNode = null;

                // 1. Verificar se é um array (ex: [...])
                if (rootNode.isArray() && rootNode.size() > 0) {
                    errorNode = rootNode.get(0);
                }
                // 2. Verificar se tem o campo "erro" (ex: {"erro": ...})
                if (errorNode == null && rootNode.has("erro")) {
                    errorNode = rootNode.get("erro");
                }
                // 3. Verificar se tem o campo "erros" (array) (ex: {"erros": [...]})
                if (errorNode == null && rootNode.has("erros") && rootNode.get("erros").isArray()) {
                    JsonNode errosArray = rootNode.get("erros");
                    if (errosArray.size() > 0) {
                        errorNode = errosArray.get(0);
                    }
                }
                // 4. Se ele já tem o campo mensagem na raiz
                if (errorNode == null && rootNode.has("mensagem")) {
                    errorNode = rootNode;
                }

                // Se encontramos um nó de erro com mensagem
                if (errorNode != null && errorNode.has("mensagem")) {
                    String mensagem = errorNode.get("mensagem").asText();
                    // -1 marks an absent code and matches none of the explicit numeric checks
                    // below.
                    int codigo = errorNode.has("codigo") ? errorNode.get("codigo").asInt() : -1;

                    log.warn("Servidor retornou erro em '{}' | HTTP {} | codigo={} | mensagem='{}'",
                            methodKey, response.status(), codigo, mensagem);

                    // Generic server texts, compared trimmed and ignoring case, are swapped for a
                    // friendlier retry message, so they never reach the text checks below as they
                    // were sent.
                    boolean isMensagemGenerica = mensagem == null
                            || mensagem.isBlank()
                            || "Ocorreu um erro inesperado.".equalsIgnoreCase(mensagem.trim())
                            || "Erro interno do servidor.".equalsIgnoreCase(mensagem.trim())
                            || "Internal Server Error".equalsIgnoreCase(mensagem.trim());

                    if (isMensagemGenerica) {
                        mensagem = "Ocorreu um erro inesperado no servidor central. " +
                                "Por favor, tente novamente em alguns instantes.";
                    } else if (mensagem.contains("Connection refused") || mensagem.contains("getsockopt")) {
                        // Socket-level texts from the server are replaced with a connectivity
                        // hint; neither replacement text contains any keyword used by the checks
                        // below.
                        mensagem = "Não foi possível conectar ao servidor central. " +
                                "Verifique sua conexão com a internet ou se o serviço está em execução.";
                    }

                    // Mapear para exceção conforme o código ou a mensagem do servidor

                    // 1. Tratar explicitamente instalação não encontrada
                    String msgLower = mensagem != null ? mensagem.toLowerCase() : "";
                    // The checks run in this order and the first hit returns, so order decides
                    // overlaps: a message like 'limite de dispositivos por usuário' matches the
                    // device rule before the user rule, while code -28 wins over everything else.
                    if (codigo == -28 ||
                            msgLower.contains("instalação local não encontrada") ||
                            msgLower.contains("instalacao local nao encontrada")) {
                        return new InstalacaoNaoEncontradaException(mensagem);
                    }

                    // 2. Tratar limite de dispositivos atingido especificamente
                    if (msgLower.contains("limite") && msgLower.contains("dispositivo")) {
                        return new ValidacaoException(EValidacao.LIMITE_DISPOSITIVOS_ATINGIDO);
                    }

                    // 3. Tratar limite de usuários atingido via código ou texto
                    if (codigo == -18 ||
                            (msgLower.contains("limite") && (msgLower.contains("usuário") || msgLower.contains("usuario")))) {
                        return new ValidacaoException(EValidacao.LIMITE_USUARIOS_ATINGIDO);
                    }

                    // 4. Tratar dispositivo bloqueado
                    if (msgLower.contains("dispositivo bloqueado")) {
                        return new ValidacaoException(EValidacao.DISPOSITIVO_BLOQUEADO);
                    }

                    // 5. Tratar outros problemas comuns de licença e unificar para LicencaInvalidaOuInativa
                    if (codigo == -6 || codigo == -7 || codigo == -30 || codigo == -31
                            || msgLower.contains("licença inativa") || msgLower.contains("licença expirada")
                            || msgLower.contains("licença suspensa") || msgLower.contains("licença cancelada")) {
                        return new ValidacaoException(EValidacao.LICENCA_INVALIDA_OU_INATIVA);
                    }

                    // 6. Tratar erro de licença não encontrada
                    if (codigo == -14 || msgLower.contains("licença não encontrada") || msgLower.contains("licenca nao encontrada")) {
                        return new ValidacaoException(EValidacao.LICENCA_NAO_ENCONTRADA);
                    }

                    // Codes not handled above fall back to the enum's own lookup; a match other
                    // than not-identified or invalid-input keeps the server's message under that
                    // category.
                    EValidacao enumLocal = EValidacao.valueOf(codigo);
                    if (enumLocal != EValidacao.NAO_IDENTIFICADO && enumLocal != EValidacao.ENTRADA_DE_DADOS_INVALIDA) {
                        return new ValidacaoException(enumLocal, mensagem);
                    }

                    // A message with no specific category is reported as central service
                    // unavailable, still carrying the server text.
                    return new ValidacaoException(EValidacao.SERVICO_CENTRAL_INDISPONIVEL, mensagem);
                }
            } catch (Throwable e) {
                // Catching Throwable means any failure in parsing or mapping falls through to the
                // status-based mapping below instead of escaping the decoder.
                log.warn("Nao foi possivel parsear corpo do erro como JSON em '{}': {}", methodKey, e.getMessage());
            }
        }

        // Sem corpo parseável: mapear pelo status HTTP
        if (response.status() == 401 || response.status() == 403) {
            // 401 and 403 are treated as a licence problem and 503 as unavailability; every other
            // status ends at the generic unavailable exception below.
            return new ValidacaoException(EValidacao.LICENCA_INVALIDA_OU_INATIVA);
        } else if (response.status() == 503) {
            return new ValidacaoException(EValidacao.SERVICO_CENTRAL_INDISPONIVEL);
        }

        log.warn("Stocka Admin retornou erro em '{}' | HTTP {} | sem corpo parseavel", methodKey, response.status());

        return new ValidacaoException(EValidacao.SERVICO_CENTRAL_INDISPONIVEL);
    }

    /**
     * Reads the whole body into memory as UTF-8 text in 1 KB chunks and logs it; returns null for
     * a missing or blank body or on any read failure, which decode treats as no body.
     */
    private String lerCorpo(Response response, String methodKey) {
        if (response.body() == null) {
            return null;
        }
        try (InputStream bodyIs = response.body().asInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int bytesRead;
            while ((bytesRead = bodyIs.read(chunk)) != -1) {
                buffer.write(chunk, 0, bytesRead);
            }
            String corpo = buffer.toString(StandardCharsets.UTF_8);
            log.info("Corpo do erro retornado pelo Stocka Admin em '{}' (HTTP {}): {}", methodKey, response.status(), corpo);
            return corpo.isBlank() ? null : corpo;
        } catch (Throwable e) {
            log.error("Erro ao ler corpo da resposta Feign em '{}': {}", methodKey, e.getMessage());
            return null;
        }
    }
}
