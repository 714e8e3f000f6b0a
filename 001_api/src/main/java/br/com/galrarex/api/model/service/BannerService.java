/*
 * Serves the banners for one device type and target profile, fetched from the Núcleo Admin client
 * and cached per "DEVICE:PROFILE" key. listarAtivos normalises both inputs, decides from the last
 * attempt time whether the cached list can be reused, and otherwise calls atualizar. atualizar
 * records the attempt, fetches, filters and stores the result. The two concurrent maps are the
 * only shared state, and both use the same key.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.dto.banner.BannerDTO;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Fonte dos banners do app, vindos do catalogo publicado pelo Nucleo Admin
 * (tag {@code STOCKA_LOCAL}). Mantem um cache simples por (dispositivo, perfil).
 *
 * <p>Falha do Nucleo Admin nao propaga: devolve a ultima lista carregada
 * (ou vazia).
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class BannerService {

    /** Tag raiz: este e o Stocka Local. */
    private static final String TAG_PRODUTO = "STOCKA_LOCAL";

    /**
     * Only these values reach the cache key, and anything else falls back to a default, so there
     * are at most 3 × 3 = 9 keys.
     */
    private static final Set<String> DISPOSITIVOS = Set.of("DESKTOP", "WEB", "MOBILE");
    private static final Set<String> PERFIS = Set.of("TODOS", "ADMIN", "GERENTE");

    /** Validade padrao do cache. */
    private static final Duration VALIDADE_CACHE = Duration.ofMinutes(5);

    /** Quando forcado, so rebusca se a ultima tentativa for mais velha que isso. */
    private static final Duration INTERVALO_MINIMO_FORCADO = Duration.ofSeconds(10);

    private final NucleoAdminClient nucleoAdminClient;

    /**
     * Last successful list per key. buscadoEm holds the time of the last attempt, whether it
     * succeeded or not.
     */
    private final Map<String, List<BannerDTO>> cache = new ConcurrentHashMap<>();
    private final Map<String, Instant> buscadoEm = new ConcurrentHashMap<>();

    /**
     * Lista os banners ativos do dispositivo/perfil, do cache quando fresco.
     *
     * @param forcar true para rebuscar mesmo com cache fresco, desde que a ultima
     *               tentativa tenha mais de 10s; senao usa o cache
     */
    public List<BannerDTO> listarAtivos(String tipoDispositivo, String perfilAlvo, boolean forcar) {
        String dispositivo = normalizar(tipoDispositivo, DISPOSITIVOS, "DESKTOP");
        String perfil = normalizar(perfilAlvo, PERFIS, "TODOS");
        String chave = dispositivo + ":" + perfil;

        List<BannerDTO> lista = cache.get(chave);
        Instant ultima = buscadoEm.get(chave);
        Instant agora = Instant.now();
        // Example: for a fetch at 10:00:00, the cache is stale after 10:05:00, and a forced
        // refresh is allowed after 10:00:10.
        boolean vencido = ultima == null || agora.isAfter(ultima.plus(VALIDADE_CACHE));
        boolean podeForcar = ultima == null || agora.isAfter(ultima.plus(INTERVALO_MINIMO_FORCADO));

        // The cache is served only when a list exists, is fresh, and either no refresh was forced
        // or the last attempt was under 10 seconds ago. With no list stored, every call fetches
        // again.
        if (lista != null && !vencido && (!forcar || !podeForcar)) {
            return lista;
        }
        return atualizar(chave, dispositivo, perfil);
    }

    private List<BannerDTO> atualizar(String chave, String dispositivo, String perfil) {
        // The attempt time is recorded before the call. A failed fetch therefore still marks any
        // old list as fresh for five minutes and throttles forced retries.
        buscadoEm.put(chave, Instant.now());
        try {
            List<BannerDTO> recebidos =
                    nucleoAdminClient.listarBannersAtivos(TAG_PRODUTO, dispositivo, perfil);
            // A null response counts as empty, and banners with no image URL are dropped before
            // caching.
            List<BannerDTO> banners = (recebidos == null ? List.<BannerDTO>of() : recebidos).stream()
                    .filter(b -> b.getUrlImagem() != null && !b.getUrlImagem().isBlank())
                    .toList();
            cache.put(chave, banners);
            return banners;
        } catch (RuntimeException e) {
            log.warn("Banners do Núcleo Admin indisponíveis ({}): {}", chave, e.getMessage());
            // Only RuntimeException is caught. The caller gets the previous list for the key, or
            // an empty list if none was ever stored.
            return cache.getOrDefault(chave, List.of());
        }
    }

    /**
     * Trims and upper-cases the value, so " web " becomes "WEB". A null or unknown value such as
     * "TABLET" becomes the given default.
     */
    private static String normalizar(String valor, Set<String> permitidos, String padrao) {
        if (valor == null) {
            return padrao;
        }
        String texto = valor.trim().toUpperCase();
        return permitidos.contains(texto) ? texto : padrao;
    }
}
