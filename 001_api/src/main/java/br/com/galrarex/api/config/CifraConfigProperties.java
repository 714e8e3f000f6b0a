/*
 * Encrypts and decrypts single property values under a key obtained from chave. chave hashes a
 * fixed product text joined with the machine identifier and caches the result for the life of the
 * process. estaCifrado decides, by the ENC( and ) markers alone, whether decifrar has anything to
 * do. IntegridadeConfigProperties uses these methods to rewrite credentials in the file and to
 * publish them decrypted.
 */
package br.com.galrarex.api.config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra credenciais do {@code config.properties} para que não fiquem em texto legível.
 *
 * <p>A chave de cifragem é derivada do identificador estável da máquina onde a API roda
 * (no Windows, {@code HKLM\SOFTWARE\Microsoft\Cryptography\MachineGuid}; no Linux,
 * {@code /etc/machine-id}). Dessa forma o {@code config.properties} copiado para outro
 * computador não decifra, porque a máquina-alvo tem outro identificador. O algoritmo é AES-256-GCM.<p>
 * Formato gravado no arquivo: {@code ENC(base64(iv + cifrado + tag))}.
 */
public final class CifraConfigProperties {

    private static final String SEGREDO_PRODUTO = "<SEGREDO_PRODUTO>";
    private static final String PREFIXO = "ENC(";
    private static final String SUFIXO = ")";
    /**
     * The IV is 12 bytes; decifrar splits the stored bytes at this same offset.
     */
    private static final int TAMANHO_IV = 12;
    private static final int TAMANHO_TAG_BITS = 128;

    /**
     * Computed once on first use; volatile makes the finished array visible to other threads, and
     * concurrent first calls would each compute the same digest.
     */
    private static volatile byte[] chave;

    private CifraConfigProperties() {
    }

    public static boolean estaCifrado(final String valor) {
        // Because of the trim, surrounding spaces still count as encrypted, while null or text
        // without both markers is treated as plain.
        return valor != null
                && valor.trim().startsWith(PREFIXO)
                && valor.trim().endsWith(SUFIXO);
    }

    public static String cifrar(final String valor) {
        try {
            var iv = new byte[TAMANHO_IV];
            // A fresh random IV on every call, so encrypting the same value twice gives different
            // text.
            new SecureRandom().nextBytes(iv);

            var cifra = Cipher.getInstance("AES/GCM/NoPadding");
            cifra.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(chave(), "AES"),
                    new GCMParameterSpec(TAMANHO_TAG_BITS, iv));
            // doFinal appends the 16-byte tag to the ciphertext: a 3-byte value becomes 19 bytes
            // here, 31 with the IV, and 44 Base64 characters inside ENC(...).
            var cifrado = cifra.doFinal(valor.getBytes(StandardCharsets.UTF_8));

            var saida = ByteBuffer.allocate(iv.length + cifrado.length)
                    .put(iv)
                    .put(cifrado)
                    .array();
            return PREFIXO + Base64.getEncoder().encodeToString(saida) + SUFIXO;
        } catch (Exception e) {
            throw new IllegalStateException("Falha ao cifrar valor do config.properties", e);
        }
    }

    public static String decifrar(final String valor) {
        if (!estaCifrado(valor)) {
            // Plain or null values pass through unchanged, so callers can decrypt without checking
            // first.
            return valor;
        }
        try {
            var conteudo = valor.trim();
            var dados = Base64.getDecoder()
                    .decode(conteudo.substring(PREFIXO.length(), conteudo.length() - SUFIXO.length()));

            var cifra = Cipher.getInstance("AES/GCM/NoPadding");
            cifra.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(chave(), "AES"),
                    new GCMParameterSpec(TAMANHO_TAG_BITS, dados, 0, TAMANHO_IV));
            var aberto = cifra.doFinal(dados, TAMANHO_IV, dados.length - TAMANHO_IV);
            return new String(aberto, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A tag mismatch, as when the key comes from another machine's identifier, and
            // malformed Base64 both end up here.
            throw new IllegalStateException(
                    "Não foi possível decifrar o valor do config.properties. O arquivo foi copiado de outra máquina? "
                            + "Informe a credencial novamente em texto pelo console.", e);
        }
    }

    private static byte[] chave() throws Exception {
        if (chave == null) {
            var base = SEGREDO_PRODUTO + ":" + identificadorMaquina();
            // SHA-256 yields 32 bytes, the key length for AES-256.
            chave = MessageDigest.getInstance("SHA-256").digest(base.getBytes(StandardCharsets.UTF_8));
        }
        return chave;
    }

    static String identificadorMaquina() throws Exception {
        if (System.getProperty("os.name", "").toLowerCase().contains("win")) {
            var processo = new ProcessBuilder(
                    "reg", "query", "HKLM\\SOFTWARE\\Microsoft\\Cryptography", "/v", "MachineGuid")
                    .redirectErrorStream(true).start();
            var saida = new StringBuilder();
            try (var leitor = new BufferedReader(
                    new InputStreamReader(processo.getInputStream(), StandardCharsets.UTF_8))) {
                String linha;
                // Output is read to the end before waiting, so the child process cannot stall on a
                // full pipe; stderr is merged into the same stream.
                while ((linha = leitor.readLine()) != null) {
                    saida.append(linha).append('\n');
                }
            }
            // Waits at most ten seconds, then parses whatever output was read.
            processo.waitFor(10, TimeUnit.SECONDS);
            var m = Pattern.compile("MachineGuid\\s+REG_SZ\\s+(\\S+)").matcher(saida);
            if (m.find()) {
                // Lowercased so the key does not depend on the case the registry returns.
                return m.group(1).trim().toLowerCase();
            }
            throw new IllegalStateException("MachineGuid não encontrado no registro do Windows");
        }

        var machineId = Path.of("/etc/machine-id");
        if (Files.exists(machineId)) {
            // Trimmed to drop the trailing newline the file normally ends with.
            return Files.readString(machineId).trim().toLowerCase();
        }
        throw new IllegalStateException("Identificador da máquina não encontrado");
    }
}
