/*
 * A Spring bean copies its injected services into static fields at startup so that static helpers
 * can use them without injection. tratarExUnauthorized handles Bimer authorization errors. For
 * OPERACAO_NAO_AUTORIZADA it refreshes the token. If that refresh fails because the refresh token
 * expired, it logs in again with the stored credentials. It returns true when a new token was
 * obtained and false when the exception was of another kind, so the caller can decide whether to
 * retry.
 */
package br.com.galrarex.api.util;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.StockaRuntimeException;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerCredenciaisApiDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioLoginDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.service.ConfiguracaoService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerAuthService;

import jakarta.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class ExceptionUtils {

    @Autowired
    private BimerAuthService bimerAuthService;

    @Autowired
    private ConfiguracaoService configuracaoService;

    @Autowired
    private ConfigUtils configUtils;

    private static BimerAuthService BIMER_AUTH_SERVICE;
    private static ConfiguracaoService CONFIGURACAO_SERVICE;
    private static ConfigUtils CONFIG_UTILS;

    /**
     * The static methods rely on these assignments and throw NullPointerException if called before
     * this bean is initialized.
     */
    @PostConstruct
    public void init() {
        BIMER_AUTH_SERVICE = this.bimerAuthService;
        CONFIGURACAO_SERVICE = this.configuracaoService;
        CONFIG_UTILS = this.configUtils;
    }

    public static boolean tratarExUnauthorized(ExceptionAbstract exceptionAbstract) {
        boolean isTokenAtualizado = true;

        try {
            if (EValidacao.OPERACAO_NAO_AUTORIZADA.equals(exceptionAbstract.getValidacao())) {
                BIMER_AUTH_SERVICE.atualizarToken();
                return isTokenAtualizado;
            }
        } catch (ExceptionAbstract ex) {
            // Only an expired refresh token leads to a fresh login; every other validation error
            // from the refresh is rethrown as it is.
            if (EValidacao.INTEGRACAO_BIMER_REFRESH_TOKEN_EXPIRADO.equals(ex.getValidacao())) {
                BimerCredenciaisApiDTO bimerCredenciaisApi = CONFIG_UTILS.getBimerCredenciaisApi();

                String username = bimerCredenciaisApi.getUsername();
                String password = bimerCredenciaisApi.getPassword();

                BimerUsuarioLoginDTO bimerLogin = new BimerUsuarioLoginDTO(username, password);

                CONFIGURACAO_SERVICE.gerarTokenBimer(bimerLogin);
                return isTokenAtualizado;
            }

            throw ex;
        }

        // Reached only when the exception was not an authorization error; nothing was refreshed.
        return !isTokenAtualizado;
    }

    /**
     * Logs and returns the wrapped exception instead of throwing it, so callers write throw
     * tratarException(e).
     */
    public static StockaRuntimeException tratarException(Exception exception) {
        log.error("❌ Ocorreu um erro inesperado na integração Bimer", exception);
        return new StockaRuntimeException("❌ Ocorreu um erro inesperado na integração Bimer", exception);
    }

}
