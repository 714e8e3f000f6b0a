/*
 * Looks up user-facing texts in the application's message bundle (messages*.properties, read by
 * Spring's MessageSource) for the current request locale. It is a Spring bean that copies the
 * MessageSource into a static field at startup, so enums and static code can call it without
 * injection. A missing key never fails: the lookup falls back to the given arguments or to the key
 * itself, and so does any call made before the bean is initialized.
 *
 * Keys: EMensagens use their propriedade (e.g. msg_cadastrado_sucesso); enum labels use
 * <EnumSimpleName>.<CONSTANT> (e.g. EValidacao.CNPJ_INVALIDO); other keys are passed as they are
 * (e.g. Campo.invalido, Email.invalido, NotBlank.dto.nome). Arguments fill {0}, {1}... .
 */
package br.com.galrarex.api.util;

import br.com.galrarex.api.model.enums.EMensagens;

import jakarta.annotation.PostConstruct;

import java.text.MessageFormat;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class MessageSourceUtils {

    @Autowired
    private MessageSource messageSource;

    private static MessageSource MESSAGE_SOURCE;

    @PostConstruct
    public void init() {
        MESSAGE_SOURCE = this.messageSource;
    }

    /**
     * The args array may be null (EMensagens.mensagem() passes null).
     */
    public static String getMensagem(EMensagens mensagem, String... args) {
        return resolver(mensagem.getPropriedade(), args);
    }

    public static String getMensagem(String chave) {
        return resolver(chave, null);
    }

    /**
     * The argument fills {0} of the text, e.g. the rejected value of an Email violation.
     */
    public static String getMensagem(String chave, Object arg) {
        return resolver(chave, new Object[]{arg});
    }

    public static <E extends Enum<E>> String getEnumLabel(E valor) {
        return resolver(chaveEnum(valor), null);
    }

    /**
     * The strings fill {0}, {1}... of the label, e.g. the detail given to an EValidacao exception.
     */
    public static <E extends Enum<E>> String getEnumLabel(E valor, String... mensagem) {
        return resolver(chaveEnum(valor), mensagem);
    }

    private static <E extends Enum<E>> String chaveEnum(E valor) {
        return valor.getDeclaringClass().getSimpleName() + "." + valor.name();
    }

    /**
     * Without the key in the bundle, the arguments joined by spaces are returned, so a detail
     * message given to an exception still reaches the user; with no arguments, the key itself.
     */
    private static String resolver(String chave, Object[] args) {
        if (MESSAGE_SOURCE != null) {
            try {
                // Texts end in {0} for an optional detail; with no argument it is left empty.
                final Object[] argumentos = args == null || args.length == 0 ? new Object[]{""} : args;
                return MESSAGE_SOURCE.getMessage(chave, argumentos, LocaleContextHolder.getLocale()).trim();
            } catch (NoSuchMessageException e) {
                // Falls through to the plain text below.
            }
        }
        return padrao(chave, args);
    }

    private static String padrao(String chave, Object[] args) {
        if (args == null || args.length == 0) {
            return chave;
        }
        StringBuilder texto = new StringBuilder();
        for (Object arg : args) {
            if (Objects.nonNull(arg)) {
                if (texto.length() > 0) {
                    texto.append(' ');
                }
                texto.append(arg);
            }
        }
        return texto.length() == 0 ? chave : texto.toString();
    }
}
