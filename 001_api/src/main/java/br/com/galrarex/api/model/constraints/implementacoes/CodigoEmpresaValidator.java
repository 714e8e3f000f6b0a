/*
 * Validator of @CodigoEmpresa. The code, once trimmed, must be 1 to 20 letters or digits: 20 is
 * the length of the empresa.codigo column, and ERP codes such as the WShop "001" fit it.
 */
package br.com.galrarex.api.model.constraints.implementacoes;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class CodigoEmpresaValidator implements ConstraintValidator<CodigoEmpresa, String> {

    @Override
    public boolean isValid(String valor, ConstraintValidatorContext context) {
        if (valor == null) {
            return true;
        }
        return valor.trim().matches("[A-Za-z0-9]{1,20}");
    }
}
