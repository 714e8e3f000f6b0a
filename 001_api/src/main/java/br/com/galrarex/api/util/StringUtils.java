/*
 * Static string helpers for query patterns, padded codes, snake case, accent removal and
 * null-or-empty checks.
 */
package br.com.galrarex.api.util;

import java.text.Normalizer;
import java.util.Objects;
import java.util.regex.Pattern;

public class StringUtils {

    public static String adicionarFormatoLike(String valor) {
        // "abc" becomes "%abc%", a contains-match for SQL LIKE.
        return String.format("%%%s%%", valor);
    }

    public static String adicionarFormatoCodigo(int codigo) {
        // 42 becomes "000042". Numbers with more than six digits are kept whole.
        return org.apache.commons.lang3.StringUtils.leftPad(String.valueOf(codigo), 6, "0");
    }

    public static String converterParaSnakeCase(String valor) {
        // "nomeProduto" becomes "nome_produto", and a run of capitals stays together: "idURL"
        // becomes "id_url".
        return valor.replaceAll("([a-z])([A-Z]+)", "$1_$2").toLowerCase();
    }

    public static String removerAcentos(String valor) {
        if (valor == null) {
            return null;
        }

        String normalized = Normalizer.normalize(valor, Normalizer.Form.NFD);
        // NFD splits each accented letter into its base letter plus combining marks, which are
        // then removed: "ação" becomes "acao".
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

        return pattern.matcher(normalized).replaceAll("");
    }

    public static boolean notEmpty(String valor) {
        return Objects.nonNull(valor) && !valor.isEmpty();
    }

    public static boolean isEmpty(String valor) {
        return Objects.isNull(valor) || valor.isEmpty();
    }
}
