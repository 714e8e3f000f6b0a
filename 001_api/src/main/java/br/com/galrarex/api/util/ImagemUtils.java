/*
 * Splits file names at the last dot to get the extension or the name without it.
 */
package br.com.galrarex.api.util;

import org.springframework.stereotype.Component;

@Component
public class ImagemUtils {

    public String getExtensao(String nome) {
        if (StringUtils.notEmpty(nome)) {
            int indice = nome.lastIndexOf('.');
            // The dot must be neither first nor last: "Foto.JPG" gives "jpg", while ".png" and
            // "foto." give null.
            if (indice > 0 && indice < nome.length() - 1) {
                return nome.substring(indice + 1).toLowerCase();
            }
        }
        return null;
    }

    public String getDescricaoSimples(String nomeCompleto) {
        if (StringUtils.notEmpty(nomeCompleto)) {
            int dotIndex = nomeCompleto.lastIndexOf('.');
            // Only the last extension is removed: "foto.tar.gz" gives "foto.tar", and ".env" is
            // returned unchanged.
            if (dotIndex > 0) {
                return nomeCompleto.substring(0, dotIndex);
            }
        }
        return nomeCompleto;  // Retorna o nome original se não houver ponto ou estiver vazio
    }
}
