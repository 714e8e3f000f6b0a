/*
 * Static helpers for decimal quantities: rounding to three places and writing a number the
 * Brazilian way, with a comma before the decimals and no thousands separator.
 */
package br.com.galrarex.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalFormat {

    private BigDecimalFormat() {
    }

    /**
     * Rounds half up to three decimal places: 1.23456 gives 1.235 and 2 gives 2.000. Null stays
     * null.
     */
    public static BigDecimal to3CasasDec(BigDecimal valor) {
        if (valor == null) {
            return null;
        }
        return valor.setScale(3, RoundingMode.HALF_UP);
    }

    /**
     * Rounds half up to {@code casas} places and swaps the decimal point for a comma: 1234.5 with
     * three places gives "1234,500". Null is written as zero.
     */
    public static String toPtBr(BigDecimal valor, int casas) {
        BigDecimal numero = valor == null ? BigDecimal.ZERO : valor;
        return numero.setScale(casas, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
    }
}
