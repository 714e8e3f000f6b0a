/*
 * Bean Validation constraint for a CNPJ field, checked by CnpjValidator. A violation is reported
 * under this annotation's name, so ConstraintHandlerEx resolves its message through keys that
 * start with "Cnpj.". A null or blank value is valid: required fields add @NotBlank.
 */
package br.com.galrarex.api.model.constraints.implementacoes;

import static java.lang.annotation.ElementType.ANNOTATION_TYPE;
import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = CnpjValidator.class)
@Target({FIELD, METHOD, PARAMETER, ANNOTATION_TYPE})
@Retention(RUNTIME)
public @interface Cnpj {

    String message() default "{Cnpj.invalido}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
