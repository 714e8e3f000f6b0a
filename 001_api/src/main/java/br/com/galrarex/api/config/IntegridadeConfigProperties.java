/*
 * Prepares config.properties before Spring reads it. verificar first creates the file from PADROES
 * or fills in an existing one, then encrypts plain credential values in place, then sets the
 * decrypted credentials as system properties. Each step rereads the file from disk, so it sees
 * what the previous step wrote. Failures in the first two steps are only logged, and the third
 * catches errors per key, so startup never stops here. All I/O uses ISO-8859-1, which maps every
 * byte to one char, so untouched lines round-trip byte for byte.
 */
package br.com.galrarex.api.config;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class IntegridadeConfigProperties {

    public static final String ARQUIVO_PADRAO = "config.properties";

    /**
     * An ordered map, so created files and appended blocks list keys in the order of the static
     * block below.
     */
    private static final Map<String, String> PADROES = new LinkedHashMap<>();

    /**
     * These values are encrypted and later published decrypted; a blank value for one of these
     * keys stays blank instead of receiving a default.
     */
    private static final Set<String> CREDENCIAIS = Set.of(
            "stocka.db.username",
            "stocka.db.password",
            "parceiro.db.username",
            "parceiro.db.password");

    static {
        // These values are both the template for a new file and the fill-in for missing or blank
        // entries.
        PADROES.put("stocka.servidor.porta", "8080");
        PADROES.put("stocka.db", "STOCKA");
        PADROES.put("stocka.db.host", "localhost");
        PADROES.put("stocka.db.port", "5433");
        PADROES.put("stocka.db.username", "postgres");
        PADROES.put("stocka.db.password", "<SENHA_BANCO>");
        PADROES.put("stocka.db-sqlite.path", "/C:/Stocka/Api/db/stocka-datasource.dat");
        PADROES.put("parceiro.db", "ALTERDATA_SHOP");
        PADROES.put("parceiro.db.host", "LOCALHOST");
        PADROES.put("parceiro.db.port", "5432");
        PADROES.put("parceiro.db.username", "postgres");
        PADROES.put("parceiro.db.password", "<SENHA_BANCO>");
        PADROES.put("stocka.performance.nr-conexoes", "10");
    }

    private IntegridadeConfigProperties() {
    }

    public static void verificar() {
        verificar(Path.of(ARQUIVO_PADRAO));
    }

    public static void verificar(final Path caminho) {
        try {
            // A missing file is written from scratch; in an existing file only missing or blank
            // entries are touched.
            if (!Files.exists(caminho)) {
                criarArquivo(caminho);
            } else {
                completarArquivo(caminho);
            }
        } catch (Exception e) {
            // Não impede a subida da API.
            log.error("Não foi possível verificar o arquivo {}: {}. A API seguirá com o arquivo atual.",
                    caminho.toAbsolutePath(), e.getMessage());
        }
        try {
            cifrarCredenciais(caminho);
        } catch (Exception e) {
            log.error("Não foi possível cifrar as credenciais do {}: {}. Elas seguem em texto.",
                    caminho.getFileName(), e.getMessage());
        }
        // Runs even if encryption failed, but only ENC(...) values are published; plain ones are
        // left for Spring to read from the file.
        publicarCredenciaisDecifradas(caminho);
    }

    // Cifra as credenciais em texto puro antes de o Spring ler o arquivo. Cada chave é gravada
    // na forma ENC(...), amarrada à máquina onde o arquivo foi cifrado, e as demais linhas do
    // arquivo são mantidas (com o charset e a quebra de linha detectados).
    private static void cifrarCredenciais(final Path caminho) throws IOException {
        if (!Files.exists(caminho)) {
            return;
        }
        var conteudo = Files.readString(caminho, StandardCharsets.ISO_8859_1);
        // Keeps the file's own line ending; a single CRLF anywhere makes every rewritten line use
        // CRLF.
        var quebra = conteudo.contains("\r\n") ? "\r\n" : "\n";

        // Lê o valor atual de cada credencial (já descarta comentários e linhas malformadas).
        var atuais = new Properties();
        // Properties resolves escapes, continuation lines and the last-wins rule for repeated
        // keys, so the value encrypted is the one Spring would see.
        atuais.load(new StringReader(conteudo));

        // Limit -1 keeps trailing empty strings, so "a=1\n" splits into "a=1" and "" and rejoins
        // with its final newline.
        var linhas = conteudo.split("\r?\n", -1);
        var cifradas = new ArrayList<String>();
        for (int i = 0; i < linhas.length; i++) {
            var chave = chaveDaLinha(linhas[i]);
            // Only the first line declaring a credential is rewritten; later repeats of that key
            // are left as they are.
            if (chave == null || !CREDENCIAIS.contains(chave) || cifradas.contains(chave)) {
                continue;
            }
            var valor = atuais.getProperty(chave);
            if (valor == null || valor.isBlank() || CifraConfigProperties.estaCifrado(valor)) {
                continue;
            }
            // The line is rebuilt with '=' as the separator, dropping any original spacing around
            // it.
            linhas[i] = chave + "=" + CifraConfigProperties.cifrar(valor);
            cifradas.add(chave);
        }
        if (cifradas.isEmpty()) {
            return; // nada a cifrar (já estavam ENC(...), estão vazias ou ausentes)
        }
        Files.writeString(caminho, String.join(quebra, linhas), StandardCharsets.ISO_8859_1);
        log.info("Credenciais cifradas no {}: {}", caminho.getFileName(), cifradas);
    }

    // Publica as credenciais decifradas como propriedades de sistema, para que o Spring não
    // receba o valor literal "ENC(...)" do arquivo.
    private static void publicarCredenciaisDecifradas(final Path caminho) {
        if (!Files.exists(caminho)) {
            return;
        }
        var atuais = new Properties();
        try {
            atuais.load(new StringReader(Files.readString(caminho, StandardCharsets.ISO_8859_1)));
        } catch (IOException e) {
            log.error("Não foi possível ler o {} para decifrar as credenciais: {}",
                    caminho.getFileName(), e.getMessage());
            return;
        }
        for (var chave : CREDENCIAIS) {
            var valor = atuais.getProperty(chave);
            // estaCifrado is false for null, so absent keys are skipped as well.
            if (!CifraConfigProperties.estaCifrado(valor)) {
                continue;
            }
            try {
                System.setProperty(chave, CifraConfigProperties.decifrar(valor));
            } catch (Exception e) {
                // The key then keeps its ENC(...) text from the file, since no system property is
                // set for it.
                log.error("Falha ao decifrar '{}' do {}: {}", chave, caminho.getFileName(), e.getMessage());
            }
        }
    }

    // Devolve a chave de uma linha de dados ("chave=valor"), ou null para comentários, linhas em
    // branco ou linhas sem separador.
    private static String chaveDaLinha(final String linha) {
        var texto = linha.trim();
        // Lines starting with # or ! are comments in the properties format.
        if (texto.isEmpty() || texto.startsWith("#") || texto.startsWith("!")) {
            return null;
        }
        int separador = -1;
        for (int i = 0; i < texto.length(); i++) {
            var c = texto.charAt(i);
            if (c == '=' || c == ':') {
                separador = i;
                break;
            }
        }
        // The first '=' or ':' splits key from value, and a separator at position 0 yields null:
        // "stocka.db.password = x" gives stocka.db.password, and "=x" gives null.
        return separador > 0 ? texto.substring(0, separador).trim() : null;
    }

    private static void criarArquivo(final Path caminho) throws IOException {
        // A new file uses the platform line separator: CRLF on Windows, LF elsewhere.
        var quebra = System.lineSeparator();
        var conteudo = new StringBuilder()
                .append(cabecalho()).append(quebra);
        PADROES.forEach((chave, valor) -> conteudo.append(chave).append('=').append(valor).append(quebra));

        Files.writeString(caminho, conteudo.toString(), StandardCharsets.ISO_8859_1);
        log.warn("Arquivo {} não encontrado. Criado com os valores padrão.", caminho.toAbsolutePath());
    }

    private static void completarArquivo(final Path caminho) throws IOException {
        var conteudo = Files.readString(caminho, StandardCharsets.ISO_8859_1);
        var quebra = conteudo.contains("\r\n") ? "\r\n" : "\n";

        var atuais = new Properties();
        atuais.load(new StringReader(conteudo));

        var ausentes = new ArrayList<String>();
        var vazias = new ArrayList<String>();
        // Every default key is classified: undeclared keys go to ausentes, and declared but blank
        // keys, credentials excepted, go to vazias.
        PADROES.keySet().forEach(chave -> {
            var valor = atuais.getProperty(chave);
            if (valor == null) {
                ausentes.add(chave);
            } else if (valor.isBlank() && !CREDENCIAIS.contains(chave)) {
                vazias.add(chave);
            }
        });

        if (ausentes.isEmpty() && vazias.isEmpty()) {
            log.info("Arquivo {} íntegro: todas as propriedades obrigatórias estão declaradas.",
                    caminho.getFileName());
            return;
        }

        String novo = conteudo;
        if (!vazias.isEmpty()) {
            // Blank entries are filled in their own lines before missing keys are appended, so
            // both changes go out in a single write.
            novo = preencherVazias(novo, vazias, quebra);
        }
        if (!ausentes.isEmpty()) {
            var acrescimo = new StringBuilder(novo);
            // Terminates the last existing line first. For "a=1" with only stocka.db.port missing,
            // the result is "a=1", newline, empty line, header, "stocka.db.port=5433", newline.
            if (!novo.isEmpty() && !novo.endsWith("\n")) {
                acrescimo.append(quebra);
            }
            acrescimo.append(quebra).append(cabecalho()).append(quebra);
            ausentes.forEach(chave -> acrescimo.append(chave).append('=').append(PADROES.get(chave)).append(quebra));
            novo = acrescimo.toString();
        }
        Files.writeString(caminho, novo, StandardCharsets.ISO_8859_1);

        if (!ausentes.isEmpty()) {
            log.warn("Propriedades ausentes adicionadas ao {} com o valor padrão: {}", caminho.getFileName(), ausentes);
        }
        if (!vazias.isEmpty()) {
            log.warn("Propriedades vazias preenchidas no {} com o valor padrão: {}", caminho.getFileName(), vazias);
        }
    }

    // Reescreve apenas as linhas das chaves vazias, preservando o restante do arquivo intacto.
    private static String preencherVazias(final String conteudo, final List<String> vazias, final String quebra) {
        var linhas = conteudo.split("\r?\n", -1);
        for (var i = 0; i < linhas.length; i++) {
            var linha = linhas[i].trim();
            for (var chave : vazias) {
                // The whole trimmed line must be the literal key, an optional '=' or ':', and
                // spaces. Quoting keeps the dots literal, and full-line matching keeps key
                // stocka.db from rewriting "stocka.db.host=". So "stocka.db.host :" becomes
                // "stocka.db.host=localhost".
                if (linha.matches(Pattern.quote(chave) + "\\s*[=:]?\\s*")) {
                    linhas[i] = chave + "=" + PADROES.get(chave);
                }
            }
        }
        return String.join(quebra, linhas);
    }

    private static String cabecalho() {
        // Starts with # so that Properties reads the timestamped header as a comment.
        return "# Propriedades adicionadas automaticamente pela API em "
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
    }
}
