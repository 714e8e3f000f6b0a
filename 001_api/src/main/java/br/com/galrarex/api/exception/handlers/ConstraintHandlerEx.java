/*
 * Turns Bean Validation constraint violations and Spring Data property-reference errors into 400
 * responses that carry an ErrosDTO list, and so are the field errors of a @Valid request body.
 * Each violation goes through criarChaveMensagem, which
 * builds a message key from the constraint annotation's simple name plus part of the property path
 * and resolves it through the injected MessageSourceUtils. The highest-precedence order makes
 * Spring try this advice before unordered advice beans that could also match these exceptions.
 */
package br.com.galrarex.api.exception.handlers;

import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.util.MessageSourceUtils;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.data.mapping.PropertyReferenceException;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Order(Ordered.HIGHEST_PRECEDENCE)
@ControllerAdvice
public class ConstraintHandlerEx {

    @Autowired
    MessageSourceUtils mensagensUtils;

    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(ConstraintViolationException.class)
    public ErrosDTO handleClassArgumentNotValidException(ConstraintViolationException ex) {

        Set<ConstraintViolation<?>> constraintViolations = ex.getConstraintViolations();

        // A set is used so that equal ErroDTO entries collapse into one, for example two
        // violations that resolve to the same key and code. As a result, the returned list does
        // not follow the order of the violations.
        Set<ErroDTO> erros = new HashSet<>(constraintViolations.size());

        erros.addAll(constraintViolations.stream()
                .map(this::criarChaveMensagem).collect(Collectors.toList()));

        return ErrosDTO.builder()
                .erros(new ArrayList<>(erros))
                .build();
    }

    /**
     * Builds the key from the constraint name and the first path segment after the method. Path
     * "criar.dto.nome" with NotBlank gives "NotBlank.dto.nome". Path "salvar.itens[0].codigo" is
     * cut at "[" and gives NotNull plus ".itens". Email violations always use "Email.invalido",
     * with the rejected value as the argument. The path must contain a dot, because indexOf
     * returning -1 would make substring throw.
     */
    private ErroDTO criarChaveMensagem(ConstraintViolation constraintViolation) {

        // Every violation gets the same code, whatever constraint failed; only the message tells
        // them apart.
        Integer codigo = EValidacao.ENTRADA_DE_DADOS_INVALIDA.getCodigo();

        String error = constraintViolation.getConstraintDescriptor().getAnnotation().annotationType().getSimpleName();
        String nomeParametro = constraintViolation.getPropertyPath().toString();

        if ("Email".equals(error)) {
            String mensagem = mensagensUtils.getMensagem(error + ".invalido", constraintViolation.getInvalidValue());
            return ErroDTO.builder()
                    .codigo(codigo)
                    .mensagem(mensagem)
                    .build();
        }

        if (nomeParametro.contains("[")) {
            String mensagem = mensagensUtils.getMensagem(error + nomeParametro.substring(nomeParametro.indexOf("."), nomeParametro.indexOf("[")));
            return ErroDTO.builder()
                    .codigo(codigo)
                    .mensagem(mensagem)
                    .build();
        }
        String mensagem = mensagensUtils.getMensagem(error + nomeParametro.substring(nomeParametro.indexOf(".")));
        return ErroDTO.builder()
                .codigo(codigo)
                .mensagem(mensagem)
                .build();
    }

    /**
     * A @Valid request body that fails its constraints: one entry per field error, with the
     * constraint's own message and the same code as the violations above.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ErrosDTO handleMethodArgumentNotValidException(MethodArgumentNotValidException ex) {
        return ErrosDTO.builder()
                .erros(ex.getBindingResult().getFieldErrors().stream()
                        .map(erro -> ErroDTO.builder()
                                .codigo(EValidacao.ENTRADA_DE_DADOS_INVALIDA.getCodigo())
                                .mensagem(erro.getDefaultMessage())
                                .build())
                        .collect(Collectors.toList()))
                .build();
    }

    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(PropertyReferenceException.class)
    public ErrosDTO handlePropertyReferenceException(PropertyReferenceException ex) {
        var codigo = EValidacao.PROPRIEDADE_NAO_ENCONTRADA.getCodigo();
        // The name of the unknown property is handed to getDescricao, so the message can say which
        // sort or filter field was rejected.
        var mensagem = EValidacao.PROPRIEDADE_NAO_ENCONTRADA.getDescricao(ex.getPropertyName());

        var erro = ErroDTO.builder()
                .codigo(codigo)
                .mensagem(mensagem)
                .build();

        return ErrosDTO.builder()
                .erros(List.of(erro))
                .build();
    }
}
