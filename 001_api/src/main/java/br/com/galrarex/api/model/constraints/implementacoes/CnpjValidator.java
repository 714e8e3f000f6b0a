/*
 * Validator of @Cnpj. Dots, slash, dash and spaces are dropped first, as EmpresaService does
 * before its CNPJ lookups, so "11.222.333/0001-81" and "11222333000181" are both accepted. What
 * remains must be 14 digits, not all equal, whose last two are the modulo-11 check digits of the
 * first twelve.
 */
package br.com.galrarex.api.model.constraints.implementacoes;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class CnpjValidator implements ConstraintValidator<Cnpj, String> {

    private static final int[] PESOS = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    @Override
    public boolean isValid(String valor, ConstraintValidatorContext context) {
        if (valor == null || valor.isBlank()) {
            return true;
        }

        String cnpj = valor.replaceAll("[.\\-/\\s]", "");
        if (!cnpj.matches("\\d{14}") || cnpj.chars().distinct().count() == 1) {
            return false;
        }

        return digitoVerificador(cnpj, 12) == cnpj.charAt(12) - '0'
                && digitoVerificador(cnpj, 13) == cnpj.charAt(13) - '0';
    }

    /**
     * Check digit over the first {@code tamanho} digits: weights 2..9 from the right, and a
     * remainder below 2 gives 0.
     */
    private static int digitoVerificador(String cnpj, int tamanho) {
        int soma = 0;
        for (int i = 0; i < tamanho; i++) {
            soma += (cnpj.charAt(i) - '0') * PESOS[PESOS.length - tamanho + i];
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
