/*
 * Shared constants: a broadcast notification interval and port, file extensions, a newline
 * separator and the name of the Authorization header.
 */
package br.com.galrarex.api.model.constants;

public class Constantes {

    public static final long BROADCAST_TEMPO_NOTIFICACAO = 5000;

    public static final int BROADCAST_PORTA = 4445;
    /**
     * The extensions include the leading dot, so they can be appended directly to a base file
     * name.
     */
    public static final String EXTENSAO_CSV = ".csv";
    public static final String EXTENSAO_EXCEL = ".xlsx";
    public static final String EXTENSAO_TXT = ".txt";
    public static final String EXTENSAO_JSON = ".json";
    public static final String EXTENSAO_XML = ".xml";
    public static final String QUEBRA_DE_LINHA = "\n";
    public static final String HEADER_AUTHORIZATION = "Authorization";
}
