/*
 * Asks the Núcleo Admin service to send a password-reset e-mail for an address. The request
 * carries the reset link and an HTML template read from the classpath and filled with the product
 * name and an escaped logo URL. The template is read once and cached. Callers always get a result
 * object: any failure becomes sucesso false with the failure message instead of an exception.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.dto.integracao.autenticacao.EsqueciSenhaEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.RecuperacaoSenhaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoEsqueciSenhaRequestDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoEsqueciSenhaResponseDTO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class RecuperacaoSenhaService {

    /**
     * Sent with every request alongside the body; NOME_PRODUTO fills the {{produto}} placeholder
     * and MODELO_EMAIL is the classpath location of the template.
     */
    private static final String TAG_PRODUTO = "STOCKA_LOCAL";
    private static final String NOME_PRODUTO = "Stocka";
    private static final String MODELO_EMAIL = "templates/email-recuperacao-senha.html";

    /**
     * Shown on success whether or not the address is registered, so the reply does not reveal
     * which e-mails exist.
     */
    private static final String MENSAGEM_ENVIO =
            "Se o e-mail estiver cadastrado, você vai receber o link para criar uma nova senha.";
    private static final String MENSAGEM_FALHA =
            "Não foi possível enviar o e-mail agora. Confira a conexão com a internet e tente de novo.";

    private final NucleoAdminClient nucleoAdminClient;

    @Value("${stocka.senha.link-redefinicao}")
    private String linkRedefinicao;

    @Value("${stocka.senha.logo-email-url}")
    private String logoEmailUrl;

    /**
     * Holds the template after the first successful read. Volatile lets other threads see the
     * stored text. Two first calls at once may both read the file, and each stores the same
     * content.
     */
    private volatile String modeloEmail;

    public RecuperacaoSenhaSaidaDTO solicitar(final EsqueciSenhaEntradaDTO entrada) {
        // The address is trimmed and lowercased before use. A null entrada or email throws
        // NullPointerException here, outside the try.
        final String email = entrada.getEmail().trim().toLowerCase();
        log.info("Solicitando ao Núcleo Admin o e-mail de nova senha para {}", email);
        try {
            final NucleoEsqueciSenhaResponseDTO resposta = this.nucleoAdminClient.esqueciSenha(
                    NucleoEsqueciSenhaRequestDTO.builder()
                            .email(email)
                            .linkRedefinicao(this.linkRedefinicao)
                            .templateHtml(this.modeloPreenchido())
                            .build(),
                    TAG_PRODUTO);
            // A null response or a null sucesso flag counts as failure.
            final boolean sucesso = resposta != null && Boolean.TRUE.equals(resposta.getSucesso());
            log.info("Resposta do Núcleo Admin para esqueci-senha de {}: sucesso={}", email, sucesso);
            return RecuperacaoSenhaSaidaDTO.builder()
                    .sucesso(sucesso)
                    .mensagem(sucesso ? MENSAGEM_ENVIO : MENSAGEM_FALHA)
                    .build();
        } catch (Exception e) {
            log.error("Falha ao pedir ao Núcleo Admin o e-mail de nova senha para {}", email, e);
            return RecuperacaoSenhaSaidaDTO.builder().sucesso(false).mensagem(MENSAGEM_FALHA).build();
        }
    }

    /**
     * A missing template is passed on as null so the remote service can use its own. Otherwise the
     * {{produto}} and {{logo_url}} placeholders are replaced.
     */
    private String modeloPreenchido() {
        final String modelo = this.carregarModelo();
        if (modelo == null) {
            return null;
        }
        return modelo
                .replace("{{produto}}", NOME_PRODUTO)
                .replace("{{logo_url}}", escaparHtml(this.logoEmailUrl));
    }

    /**
     * Reads the volatile field once into a local, so the null check and the return see the same
     * value.
     */
    private String carregarModelo() {
        final String modelo = this.modeloEmail;
        if (modelo != null) {
            return modelo;
        }
        try (InputStream entrada = new ClassPathResource(MODELO_EMAIL).getInputStream()) {
            this.modeloEmail = new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
            return this.modeloEmail;
        } catch (IOException e) {
            log.warn("Modelo de e-mail de nova senha não encontrado; o Núcleo Admin usará o padrão dele.");
            return null;
        }
    }

    /**
     * & is replaced first so the entities added next are not escaped twice. For example, "a<b"
     * becomes "a&lt;b"; with & handled last, it would become "a&amp;lt;b". A null URL becomes an
     * empty string.
     */
    private static String escaparHtml(final String valor) {
        if (valor == null) {
            return "";
        }
        return valor
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
