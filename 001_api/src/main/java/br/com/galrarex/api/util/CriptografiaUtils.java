/*
 * Reverses a per-character XOR with one fixed constant. Because XOR undoes itself, the same loop
 * also encodes. Null or empty input returns an empty string.
 */
package br.com.galrarex.api.util;

public class CriptografiaUtils {

    public static String descriptografar(String valor) {
        if (valor == null || valor.isEmpty())
            return new String();

        StringBuilder valorOriginal = new StringBuilder(valor);
        StringBuilder valorConvertido = new StringBuilder(valor.length());

        for (int cont = 0; cont < valor.length(); cont++) {
            char ch = (char) ((int) valorOriginal.charAt(cont) ^ 155);
            valorConvertido.append(ch);
        }

        return valorConvertido.toString();
    }

}
