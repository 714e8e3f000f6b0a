/*
 * Asks the Núcleo Admin client whether a newer Console build has been published, and reports back
 * how an install attempt ended. Both public methods first get the installation access token
 * through tokenAcesso(). When no non-blank token is stored, they return without any remote call.
 * verificar keeps only answers that carry a download URL, then adds a fixed title and a readable
 * size from formatarTamanho. registrarResultado forwards only recognised statuses. Remote failures
 * are logged and never rethrown to the caller.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AtualizacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ResultadoAtualizacaoConsoleEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoCheckUpdateEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoFeedbackUpdateEntradaDTO;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;

import java.util.Locale;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Verificação de atualização do próprio Console.
 * Consulta o Núcleo Admin usando o token de acesso da licença local.
 * Se a instalação ainda não foi ativada, retorna null sem chamar o Núcleo.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class AtualizacaoConsoleService {

    /** Tag fixa do Console. */
    public static final String TAG_CONSOLE = "STOCKA_CONSOLE";

    /**
     * The normalised status must be one of these values. Anything else is logged and dropped
     * before the token lookup, so an unknown status never reaches the repository or the remote
     * client.
     */
    private static final Set<String> STATUS_ACEITOS =
            Set.of("BAIXANDO", "INSTALADO_SUCESSO", "FALHA", "CANCELADO");

    private final NucleoAdminClient nucleoAdminClient;
    private final ConfiguracaoRepository configuracaoRepository;

    /**
     * Retorna a atualização publicada para o Console ou {@code null} quando
     * não ha nada novo, quando a instalacao local ainda nao foi ativada ou
     * quando o Núcleo Admin esta indisponivel. Excecoes sao engolidas e
     * apenas logadas.
     */
    public AtualizacaoSaidaDTO verificar(String versaoAtual) {
        // The token is read from the repository on every call, so a later activation takes effect
        // without rebuilding this service.
        String tokenAcesso = tokenAcesso();
        if (tokenAcesso == null) {
            log.debug("[UPDATE CONSOLE] Instalação ainda não ativada: sem consulta ao Núcleo Admin.");
            return null;
        }

        try {
            // The operating system is always sent as WINDOWS. A null versaoAtual throws
            // NullPointerException on trim inside this try, so that case also ends in the catch
            // and returns null.
            AtualizacaoSaidaDTO atualizacao = nucleoAdminClient.verificarAtualizacao(
                    TAG_CONSOLE,
                    NucleoCheckUpdateEntradaDTO.builder()
                            .tokenAcesso(tokenAcesso)
                            .versaoAtual(versaoAtual.trim())
                            .sistemaOperacional("WINDOWS")
                            .build()
            );

            // An answer is only usable if it flags an update and has a non-blank download URL.
            // Every other answer is reported as null, the same as having nothing new.
            if (atualizacao == null || !atualizacao.isPossuiAtualizacao()
                    || atualizacao.getUrlDownload() == null || atualizacao.getUrlDownload().isBlank()) {
                return null;
            }

            // The title is always overwritten, whatever the server sent. The formatted size stays
            // null when the byte count is missing or not positive.
            atualizacao.setTitulo("Nova versão do Stocka Console");
            atualizacao.setTamanhoFormatado(formatarTamanho(atualizacao.getTamanhoBytes()));
            log.debug("[UPDATE CONSOLE] Console v{} -> v{} ({})", versaoAtual,
                    atualizacao.getVersao(), atualizacao.getModoExecucao());
            return atualizacao;

        } catch (Exception e) {
            log.debug("[UPDATE CONSOLE] Não foi possível consultar o Núcleo Admin: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Relata ao Núcleo Admin o resultado da atualização do Console. Exige
     * instalação ativada; status desconhecidos são ignorados e falhas no envio
     * apenas logadas.
     */
    public void registrarResultado(ResultadoAtualizacaoConsoleEntradaDTO dto) {
        // Trimming and upper-casing with Locale.ROOT turn " falha " into "FALHA". A null status
        // throws here, before the try block, so that exception reaches the caller.
        String status = dto.getStatus().trim().toUpperCase(Locale.ROOT);
        if (!STATUS_ACEITOS.contains(status)) {
            log.warn("[UPDATE CONSOLE] Status de atualização desconhecido ignorado: {}", status);
            return;
        }

        // A missing token ends the call quietly, unlike an unknown status, which is logged as a
        // warning.
        String tokenAcesso = tokenAcesso();
        if (tokenAcesso == null) {
            return;
        }

        try {
            // Only the installed version is trimmed. The previous version and the error message
            // are sent exactly as received.
            nucleoAdminClient.registrarResultadoAtualizacao(
                    TAG_CONSOLE,
                    NucleoFeedbackUpdateEntradaDTO.builder()
                            .tokenAcesso(tokenAcesso)
                            .versaoInstalada(dto.getVersao().trim())
                            .versaoAnterior(dto.getVersaoAnterior())
                            .status(status)
                            .mensagemErro(dto.getMensagemErro())
                            .build()
            );
            log.info("[UPDATE CONSOLE] Resultado enviado ao Núcleo Admin: v{} {}", dto.getVersao(), status);
        } catch (Exception e) {
            log.warn("[UPDATE CONSOLE] Não foi possível enviar o resultado ao Núcleo Admin: {}",
                    e.getMessage());
        }
    }

    /**
     * Returns null both when no configuration row exists and when its value is blank. Callers read
     * null as "installation not activated".
     */
    private String tokenAcesso() {
        return configuracaoRepository
                .findByDescricao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave())
                .map(Configuracao::getValor)
                .filter(valor -> !valor.isBlank())
                .orElse(null);
    }

    /**
     * A null, zero or negative byte count yields null. For example, 1,572,864 bytes is 1.5 MB and
     * prints as "1,5 MB", because the pt-BR locale uses a decimal comma.
     */
    static String formatarTamanho(Long bytes) {
        if (bytes == null || bytes <= 0) {
            return null;
        }
        // Uses binary units, so 1 MB is 1,048,576 bytes.
        double mb = bytes / (1024.0 * 1024.0);
        if (mb >= 1) {
            return String.format(Locale.forLanguageTag("pt-BR"), "%.1f MB", mb);
        }
        // Sizes under 1 MB are shown as whole kilobytes. For example, 512,000 bytes prints as "500
        // KB".
        return String.format(Locale.forLanguageTag("pt-BR"), "%.0f KB", bytes / 1024.0);
    }
}
