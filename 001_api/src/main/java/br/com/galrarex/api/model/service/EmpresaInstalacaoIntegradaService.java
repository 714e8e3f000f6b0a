/*
 * Makes the company tied to an integrated license the only approved ("homologada") local company
 * and the selected one. `garantir` returns at once unless the status is in integrated mode and has
 * a license id, which is also used as the Empresa primary key. If the company is missing and the
 * status carries its data, the company is created with the next free numeric code. The data and
 * the logo are then refreshed, each step reporting whether anything changed, and the row is saved
 * only when something did. Every other approved company is then demoted, and the selected-company
 * setting is corrected, all in one transaction.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoClienteLogoDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoIntegracaoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.util.ConfigUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Garante que a <b>empresa da licença integrada</b> é a empresa local
 * homologada — e a única.
 *
 * <p>Sem mudança nos dados da empresa, não grava. As demais empresas
 * homologadas localmente são desativadas.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class EmpresaInstalacaoIntegradaService {

    /**
     * Compared ignoring case with the status work mode, so "integrado" also matches; any other
     * mode leaves the data untouched.
     */
    private static final String MODO_INTEGRADO = "INTEGRADO";
    /**
     * Width that generated codes are zero-padded to; for example, a highest numeric code of 41
     * yields "000042".
     */
    private static final int TAMANHO_CODIGO = 6;

    private final EmpresaRepository empresaRepository;
    private final ConfiguracaoIntegracaoRepository configuracaoIntegracaoRepository;
    private final ConfigUtils configUtils;
    private final NucleoAdminClient nucleoAdminClient;

    @Transactional
    public void garantir(StatusInstalacaoSaidaDTO status, UUID idInstalacao) {
        if (status == null || status.getIdLicenca() == null || !MODO_INTEGRADO.equalsIgnoreCase(status.getModoTrabalho())) {
            return;
        }
        UUID idEmpresa = status.getIdLicenca();
        String razaoSocial = textoOuNulo(status.getEmpresaRazaoSocial());

        // The license id is looked up as the company id, so the integrated company always shares
        // the license's UUID.
        Empresa empresa = empresaRepository.findById(idEmpresa).orElse(null);
        if (empresa == null && razaoSocial == null) {
            // Sem os dados do cliente não há como criar a empresa ainda —
            // a próxima validação completa traz os dados.
            log.warn("Licença integrada {} sem dados do cliente na validação; a empresa será criada na próxima validação completa.", idEmpresa);
            return;
        }
        if (empresa == null) {
            // Reaching here implies razaoSocial is non-null, because the branch above returned
            // when both were missing.
            String codigo = proximoCodigoLivre();
            empresaRepository.garantirRegistro(idEmpresa, codigo, razaoSocial != null ? razaoSocial : "Empresa " + codigo);
            // The row is read back by id so that the setters below act on a loaded entity;
            // orElseThrow fails the call if the row still cannot be found.
            empresa = empresaRepository.findById(idEmpresa).orElseThrow();
            // Set only on rows created here; existing companies keep the origin they already had.
            empresa.setOrigemCadastro(OrigemCadastro.STOCKA_LOCAL);
            log.info("Empresa da licença integrada {} criada localmente com o código {}.", idEmpresa, codigo);
        }

        boolean mudou = atualizarDados(empresa, status, idInstalacao);
        // Uses `|=` rather than a short-circuit OR, so the logo is still checked when the data has
        // already changed.
        mudou |= atualizarLogo(empresa, status);
        if (mudou) {
            // Skipped when nothing differs, so repeated validations with identical data do not
            // write.
            empresaRepository.save(empresa);
            log.info("Empresa da licença integrada {} ({}) atualizada e homologada.", idEmpresa, empresa.getRazaoSocial());
        }

        // Runs on every call, whether or not this company changed, so a second approved company is
        // demoted even on a no-change validation.
        desativarOutras(idEmpresa);

        if (!idEmpresa.equals(configUtils.getIdEmpresaSelecionada())) {
            log.info("Empresa selecionada corrigida para a empresa da licença integrada: {}", idEmpresa);
            configUtils.atualizarEmpresaSelecionada(idEmpresa.toString());
        }
    }

    /**
     * Atualiza os dados da empresa a partir da validação — inclusive o CNPJ —
     * e a marca como homologada e ativa. Retorna se algo mudou.
     */
    private boolean atualizarDados(Empresa empresa, StatusInstalacaoSaidaDTO status, UUID idInstalacao) {
        // A blank incoming value never clears a local field; only non-blank values that differ
        // overwrite it.
        boolean mudou = false;
        String razaoSocial = textoOuNulo(status.getEmpresaRazaoSocial());
        if (razaoSocial != null && !razaoSocial.equals(empresa.getRazaoSocial())) {
            empresa.setRazaoSocial(razaoSocial);
            mudou = true;
        }
        String nomeFantasia = textoOuNulo(status.getEmpresaNomeFantasia());
        if (nomeFantasia != null && !nomeFantasia.equals(empresa.getNomeFantasia())) {
            empresa.setNomeFantasia(nomeFantasia);
            mudou = true;
        }
        // Only digits are kept, so "12.345.678/0001-90" becomes the 14 digits "12345678000190" and
        // is accepted, while a string with more than 14 digits is ignored.
        String cnpj = somenteDigitos(status.getEmpresaDocumento());
        if (cnpj != null && cnpj.length() <= 14 && !cnpj.equals(empresa.getCnpj())) {
            empresa.setCnpj(cnpj);
            mudou = true;
        }
        if (!Boolean.TRUE.equals(empresa.getHomologado())) {
            empresa.setHomologado(true);
            mudou = true;
        }
        if (!Boolean.TRUE.equals(empresa.getAtivo())) {
            empresa.setAtivo(true);
            mudou = true;
        }
        // A null installation id keeps whatever origin is already stored.
        if (idInstalacao != null && !Objects.equals(idInstalacao, empresa.getIdInstalacaoOrigem())) {
            empresa.setIdInstalacaoOrigem(idInstalacao);
            mudou = true;
        }
        return mudou;
    }

    /**
     * Mantém o logo da empresa sincronizado. A validação traz a versão do
     * logo como impressão digital; quando ela difere da do logo gravado, a
     * imagem é baixada pelo Núcleo Admin.
     */
    private boolean atualizarLogo(Empresa empresa, StatusInstalacaoSaidaDTO status) {
        // Uses the same test as company creation: a status without a company name carries no
        // client data, so the logo is left alone.
        if (textoOuNulo(status.getEmpresaRazaoSocial()) == null) {
            return false; // sem dados do cliente: nada a sincronizar
        }
        String versaoRemota = textoOuNulo(status.getEmpresaLogoVersao());
        // A missing remote version clears any stored logo, and it reports a change only if one was
        // stored.
        if (versaoRemota == null) {
            if (empresa.getUrlLogo() == null) {
                return false;
            }
            empresa.setUrlLogo(null);
            return true;
        }
        // The stored logo's SHA-256 hex is compared ignoring case with the remote version; a
        // match, or a missing client id to download with, leaves the logo as it is.
        if (versaoRemota.equalsIgnoreCase(versaoLogo(empresa.getUrlLogo())) || status.getClienteId() == null) {
            return false;
        }
        try {
            NucleoClienteLogoDTO logo = nucleoAdminClient.buscarLogoCliente(status.getClienteId());
            String imagem = logo != null ? textoOuNulo(logo.getBase64()) : null;
            // Only a data URI image is stored, so a null response or a bare base64 body keeps the
            // current logo.
            if (imagem == null || !imagem.startsWith("data:image/")) {
                return false; // formato inesperado: melhor manter o atual que gravar lixo
            }
            empresa.setUrlLogo(imagem);
            log.info("Logo da empresa da licença integrada {} atualizado ({} bytes).", empresa.getId(), logo.getTamanho());
            return true;
        } catch (Exception e) {
            // a validação não cai por isso
            log.warn("Não foi possível baixar o logo do cliente {} no Núcleo Admin: {}", status.getClienteId(), e.getMessage());
            // Any download failure only returns false, so garantir still saves the data changes
            // and continues.
            return false;
        }
    }

    /**
     * Impressão digital (SHA-256 do conteúdo base64) do logo gravado, para
     * comparar com a versão remota sem baixar a imagem.
     */
    private static String versaoLogo(String logo) {
        if (logo == null || logo.isBlank()) {
            return null;
        }
        // Only the text after the first comma is hashed, so "data:image/png;base64,AAAA" hashes
        // "AAAA"; text with no comma is hashed whole.
        String base64 = logo.contains(",") ? logo.substring(logo.indexOf(',') + 1) : logo;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(base64.trim().getBytes(StandardCharsets.UTF_8));
            // HexFormat.of() produces lowercase hex.
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            return null; // SHA-256 existe na JVM; o ramo é inalcançável
        }
    }

    /**
     * Homologação exclusiva: só a empresa da licença fica homologada. As
     * demais deixam de ser homologadas, e a sincronização da configuração de
     * integração delas é desligada.
     */
    private void desativarOutras(UUID idEmpresa) {
        // Every company is loaded and filtered in memory; the license company is excluded by id.
        List<Empresa> outrasHomologadas = empresaRepository.findAll().stream()
                .filter(e -> !e.getId().equals(idEmpresa))
                .filter(e -> Boolean.TRUE.equals(e.getHomologado()))
                .toList();
        for (Empresa outra : outrasHomologadas) {
            log.info("Desativando homologação local da empresa {} ({}): não é a empresa da licença integrada.", outra.getId(), outra.getRazaoSocial());
            outra.setHomologado(false);
            empresaRepository.save(outra);
            // Sync is switched off and saved only when a config exists and is active, which avoids
            // needless writes.
            configuracaoIntegracaoRepository.findByEmpresaId(outra.getId()).ifPresent(cfg -> {
                if (cfg.isSincronizacaoAtiva()) {
                    cfg.setSincronizacaoAtiva(false);
                    configuracaoIntegracaoRepository.save(cfg);
                }
            });
        }
    }

    private String proximoCodigoLivre() {
        // Only codes of 1 to 18 digits count, so parseLong cannot overflow and non-numeric codes
        // are ignored; with no numeric code the count starts from 0 and the first code is
        // "000001".
        long maior = empresaRepository.findAll().stream()
                .map(Empresa::getCodigo)
                .filter(c -> c != null && c.matches("\\d{1,18}"))
                .mapToLong(Long::parseLong)
                .max().orElse(0L);
        String codigo;
        // Increments until the code is unused; padding only widens, so 999999 is followed by
        // "1000000".
        do {
            codigo = String.format("%0" + TAMANHO_CODIGO + "d", ++maior);
        } while (empresaRepository.findByCodigo(codigo).isPresent());
        return codigo;
    }

    private static String textoOuNulo(String valor) {
        // A blank value becomes null and anything else is trimmed, so "  X " yields "X".
        return (valor == null || valor.isBlank()) ? null : valor.trim();
    }

    private static String somenteDigitos(String valor) {
        if (valor == null) {
            return null;
        }
        // Removes every non-digit; an input with no digits, such as "ABC", yields null instead of
        // an empty string.
        String digitos = valor.replaceAll("\\D", "");
        return digitos.isEmpty() ? null : digitos;
    }
}
