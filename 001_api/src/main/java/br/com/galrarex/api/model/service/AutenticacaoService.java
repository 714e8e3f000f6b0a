/*
 * Manages the licensing lifecycle of a local installation: logging a user in remotely and choosing
 * a license, confirming the installation in integrated or solo mode, validating it online or in an
 * offline grace window, sending periodic heartbeats, and managing the app devices tied to the
 * license. Most remote calls go to nucleoAdminClient first and retry on stockaAdminClient when
 * that fails with anything other than the exceptions each method passes through. All methods share
 * one key/value configuration table, written by salvarConfiguracao and read by obterConfiguracao,
 * which holds the access token, installation id, license key, status, error message, check time
 * and contingency start. confirmarInstalacao must have stored the token and installation id before
 * validation, heartbeats and device calls can reach the server; a "not found" answer from the
 * server clears them again. Devices are mirrored in a local table that the remote device list
 * keeps updating.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.InstalacaoNaoEncontradaException;
import br.com.galrarex.api.exception.LicencaInvalidaException;
import br.com.galrarex.api.exception.ValidacaoException;
import br.com.galrarex.api.messaging.MessagingInfrastructureService;
import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.client.StockaAdminClient;
import br.com.galrarex.api.model.dto.integracao.EmpresaEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AlterarStatusDispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoLoginEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoLoginSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AutenticacaoProdutoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmacaoInstalacaoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmacaoInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConfirmarSubstituicaoDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ConsultaDispositivoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.DispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.DispositivoLicencaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.EmpresaResumoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.HeartbeatEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.InstalacaoLocalSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PagedResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.PlanoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.RegistrarDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecaoEmpresasDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecionarLicencaEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SelecionarLicencaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitacaoUpgradeDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarSubstituicaoDispositivoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarSubstituicaoDispositivoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.SolicitarUpgradeInstalacaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstalacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusSubstituicaoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ValidacaoDispositivoDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.VerificacaoConflitoEmpresaSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoLoginRequestDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoLoginResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoSelecionarLicencaRequestDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoSelecionarLicencaResponseDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.RegistrarInstalacaoEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.VinculoComLicencaDTO;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.entity.stocka.ConfiguracaoIntegracao;
import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EAmbiente;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoIntegracaoRepository;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;
import br.com.galrarex.api.model.repository.stocka.DispositivoConectadoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.util.AppUtils;
import br.com.galrarex.api.util.ConfigUtils;

import jakarta.persistence.EntityManager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring singleton whose constructor Lombok builds from every final field, so a new dependency
 * only needs a new final field. It keeps no mutable state of its own apart from versaoApp;
 * everything that persists between calls lives in the repositories and the configuration table.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class AutenticacaoService {

    /**
     * Primary remote client, used for login, license selection, integrated registration, status
     * checks, heartbeats, devices and upgrades; most methods call it first.
     */
    private final NucleoAdminClient nucleoAdminClient;
    /**
     * Secondary remote client, reached when a nucleoAdminClient call fails in a way the method
     * does not pass through; autenticar and the solo branch of confirmarInstalacao call it
     * directly without trying the other client.
     */
    private final StockaAdminClient stockaAdminClient;
    private final ConfiguracaoIntegracaoRepository configuracaoIntegracaoRepository;
    /**
     * Key/value store behind obterConfiguracao and salvarConfiguracao; every key comes from
     * ETipoConfiguracao.getChave(), so a key value must stay stable or stored state is lost.
     */
    private final ConfiguracaoRepository configuracaoRepository;
    private final EmpresaRepository empresaRepository;
    /**
     * Only counted, to report how many users exist next to the user limit.
     */
    private final UsuarioRepository usuarioRepository;
    /**
     * Saves integration configs and lists the active ones when messaging has to be restarted after
     * a switch to SOLO mode.
     */
    private final ConfiguracaoIntegracaoService configuracaoIntegracaoService;
    /**
     * Started per integration config in solo confirmation and SOLO heartbeats, stopped per
     * installation id in integrated mode.
     */
    private final MessagingInfrastructureService messagingService;
    /**
     * Reads and writes the id of the selected default empresa, which validation, heartbeats and
     * preencherDadosEmpresa rely on.
     */
    private final ConfigUtils configUtils;
    /**
     * Its garantirInventarioAvancadoCompativel runs whenever the mode or ERP key is saved and
     * again after every heartbeat.
     */
    private final ConfiguracaoService configuracaoService;
    /**
     * Used in confirmarInstalacao to merge empresas whose ids come from the remote side and to
     * flush at once, so write errors are thrown inside the local try blocks rather than at commit.
     */
    private final EntityManager entityManager;
    /**
     * Receives the update offer carried by a heartbeat response, together with the client id.
     */
    private final AtualizacaoLocalService atualizacaoLocalService;
    /**
     * Local mirror of app devices, looked up by deviceId or by local primary key.
     */
    private final DispositivoConectadoRepository dispositivoConectadoRepository;
    private final EmpresaCodigoIntegracaoService empresaCodigoIntegracaoService;
    /**
     * Makes sure the empresa of an integrated license exists locally for a given installation id.
     */
    private final EmpresaInstalacaoIntegradaService empresaInstalacaoIntegradaService;

    /**
     * Injected from application.version with 1.0.0 as the default; sent on integrated registration
     * and on every heartbeat so the server can offer updates.
     */
    @Value("${application.version:1.0.0}")
    private String versaoApp;

    /**
     * Authenticates credentials remotely as an installation login and decides whether the caller
     * must choose a license. Links are narrowed to the two product tags, or kept whole if none
     * carry one, then to active ones: link ativo true, license status ATIVO ignoring case, and
     * expiry null, today or later. One active link is selected at once and its token returned;
     * several return requerSelecaoLicenca true with no token; none throws LicencaInvalidaException
     * with the most specific reason found.
     */
    public AutenticacaoProdutoLoginSaidaDTO login(AutenticacaoProdutoLoginEntradaDTO entrada) {
        log.debug("Iniciando login de produto diretamente no Nucleo Admin para o email: {}", entrada.getEmail());
        try {
            // 1. Autentica no Núcleo Admin
            NucleoLoginRequestDTO request = NucleoLoginRequestDTO.builder()
                    .email(entrada.getEmail())
                    .password(entrada.getSenha())
                    .isInstalacao(true)
                    .build();
            
            // The second argument is the product tag sent with the request; the session id in the
            // response is what selecionarLicenca needs later when the user has to choose.
            NucleoLoginResponseDTO loginResponse = nucleoAdminClient.login(request, "STOCKA_LOCAL");
            
            // 2. Extrai e filtra vínculos da tag STOCKA_LOCAL ou APP_WEB_STOCKA_ADMIN
            List<VinculoComLicencaDTO> vinculosRecebidos = loginResponse.getVinculos() != null ? loginResponse.getVinculos() : List.of();

            // Links without a license object are dropped here and also by every later filter.
            List<VinculoComLicencaDTO> todosVinculosStocka = vinculosRecebidos.stream()
                    .filter(v -> v.getLicenca() != null &&
                            isTagStocka(v.getLicenca().getTagProduto()))
                    .toList();

            // When no link carries one of the product tags, all received links are used, so
            // licenses with other or null tags can still get through; the active filter below
            // still applies to them.
            if (todosVinculosStocka.isEmpty()) {
                todosVinculosStocka = vinculosRecebidos;
            }

            // Filtrar apenas licenças ATIVAS e não expiradas
            List<VinculoComLicencaDTO> vinculosAtivos = todosVinculosStocka.stream()
                    .filter(v -> Boolean.TRUE.equals(v.getAtivo()) &&
                            v.getLicenca() != null &&
                            "ATIVO".equalsIgnoreCase(v.getLicenca().getStatus()) &&
                            (v.getLicenca().getDataExpiracao() == null || !v.getLicenca().getDataExpiracao().isBefore(LocalDate.now())))
                    .toList();

            // Se nenhuma licença ativa encontrada, verificar o motivo para exibir uma mensagem clara
            if (vinculosAtivos.isEmpty()) {
                // Reasons are checked in a fixed priority over all product links, not only the
                // active ones: cancelled, then suspended, then expired, then a generic inactive
                // message. Example: one CANCELADO link and one expired link give the cancelled
                // message.
                boolean temCancelada = todosVinculosStocka.stream()
                        .anyMatch(v -> v.getLicenca() != null && "CANCELADO".equalsIgnoreCase(v.getLicenca().getStatus()));
                boolean temSuspensa = todosVinculosStocka.stream()
                        .anyMatch(v -> v.getLicenca() != null && "SUSPENSO".equalsIgnoreCase(v.getLicenca().getStatus()));
                boolean temExpirada = todosVinculosStocka.stream()
                        .anyMatch(v -> v.getLicenca() != null && v.getLicenca().getDataExpiracao() != null && v.getLicenca().getDataExpiracao().isBefore(LocalDate.now()));

                if (temCancelada) throw new LicencaInvalidaException("Licença associada está cancelada");
                if (temSuspensa) throw new LicencaInvalidaException("Licença associada está suspensa");
                if (temExpirada) throw new LicencaInvalidaException("Licença associada está expirada");

                // Also reached when no links arrived at all, or when a link has ativo false while
                // its license is ATIVO and unexpired.
                throw new LicencaInvalidaException("Licença associada está inativa");
            }

            // A single active link is chosen without asking the user, so the caller gets a token
            // straight away.
            if (vinculosAtivos.size() == 1) {
                // Caso de apenas 1 licença ativa: selecionamos transparentemente
                VinculoComLicencaDTO vinculoUnico = vinculosAtivos.get(0);
                // A license with a null tag is selected under the local product tag value.
                String tagEfetiva = vinculoUnico.getLicenca().getTagProduto() != null ? vinculoUnico.getLicenca().getTagProduto() : "STOCKA_LOCAL";
                
                // Second remote call reusing the login session id; if it throws, the catch below
                // handles it like a login failure, including the retry on stockaAdminClient.
                NucleoSelecionarLicencaResponseDTO selectResponse = nucleoAdminClient.selecionarLicenca(
                        NucleoSelecionarLicencaRequestDTO.builder()
                                .email(entrada.getEmail())
                                .licencaId(vinculoUnico.getLicenca().getId())
                                .sessaoId(loginResponse.getSessaoId())
                                .tagProduto(tagEfetiva)
                                .isInstalacao(true)
                                .build()
                );
                
                // tokenSessao is null when the selection answer has no token object; the session
                // id, links and user are still returned.
                return AutenticacaoProdutoLoginSaidaDTO.builder()
                        .requerSelecaoLicenca(false)
                        .tokenSessao(selectResponse.getToken() != null ? selectResponse.getToken().getAccessToken() : null)
                        .sessaoId(loginResponse.getSessaoId())
                        .vinculos(vinculosAtivos)
                        .usuario(loginResponse.getUser())
                        .build();
            }

            // Caso de múltiplas licenças ativas: solicitamos seleção ao usuário
            return AutenticacaoProdutoLoginSaidaDTO.builder()
                    .requerSelecaoLicenca(true)
                    .sessaoId(loginResponse.getSessaoId())
                    .vinculos(vinculosAtivos)
                    .usuario(loginResponse.getUser())
                    .build();
        } catch (LicencaInvalidaException e) {
            // Repropaga LicencaInvalidaException sem fazer fallback
            throw e;
        } catch (Exception e) {
            // Propagar imediatamente erros de licença/sessão inválida (não fazer fallback para nuvem)
            String msg = e.getMessage();
            // Any other failure whose message mentions license or session, with or without accents
            // and ignoring case, becomes LicencaInvalidaException so a rejection is not retried on
            // the second client. Example: a message reading 'Sessão expirada' ends here.
            if (msg != null && (msg.toLowerCase().contains("licença") || msg.toLowerCase().contains("licenca") ||
                    msg.toLowerCase().contains("sessão") || msg.toLowerCase().contains("sessao"))) {
                throw new LicencaInvalidaException(msg);
            }
            // Everything else, such as connection errors or failures without a message, retries on
            // stockaAdminClient with the original input; its result or exception goes to the
            // caller unchanged.
            log.warn("Falha no login direto via Nucleo Admin: {}. Tentando fallback via Stocka Admin Client...", e.getMessage());
            // Tenta Stocka Admin Client como plano de contingência
            return stockaAdminClient.login(entrada);
        }
    }

    /**
     * Case-insensitive match against the two product tags; null never matches.
     */
    private boolean isTagStocka(String tag) {
        if (tag == null) return false;
        // Tag principal do Stocka Local
        if ("STOCKA_LOCAL".equalsIgnoreCase(tag)) return true;
        // Tag do Stocka Admin
        if ("APP_WEB_STOCKA_ADMIN".equalsIgnoreCase(tag)) return true;
        return false;
    }

    /**
     * Exchanges a session id and chosen license for an access token, used after login answered
     * requerSelecaoLicenca true. Error handling follows login: LicencaInvalidaException passes
     * through, messages mentioning license or session become LicencaInvalidaException, and any
     * other failure retries on stockaAdminClient.
     */
    public SelecionarLicencaSaidaDTO selecionarLicenca(SelecionarLicencaEntradaDTO entrada) {
        log.debug("Selecionando licença no Núcleo Admin. licencaId: {}", entrada.getLicencaId());
        try {
            // The tag defaults to the local product tag when the caller leaves it out.
            NucleoSelecionarLicencaResponseDTO selectResponse = nucleoAdminClient.selecionarLicenca(
                    NucleoSelecionarLicencaRequestDTO.builder()
                            .email(entrada.getEmail())
                            .licencaId(entrada.getLicencaId())
                            .sessaoId(entrada.getSessaoId())
                            .tagProduto(entrada.getTagProduto() != null ? entrada.getTagProduto() : "STOCKA_LOCAL")
                            .isInstalacao(true)
                            .build()
            );

            // Returns a DTO with a null tokenSessao when the answer carries no token.
            return SelecionarLicencaSaidaDTO.builder()
                    .tokenSessao(selectResponse.getToken() != null ? selectResponse.getToken().getAccessToken() : null)
                    .build();
        } catch (LicencaInvalidaException e) {
            throw e;
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null && (msg.toLowerCase().contains("licença") || msg.toLowerCase().contains("licenca") ||
                    msg.toLowerCase().contains("sessão") || msg.toLowerCase().contains("sessao"))) {
                throw new LicencaInvalidaException(msg);
            }
            log.warn("Falha na seleção de licença via Nucleo Admin: {}. Tentando fallback via Stocka Admin Client...", e.getMessage());
            return stockaAdminClient.selecionarLicenca(entrada);
        }
    }

    /**
     * Asks stockaAdminClient which empresas a license key gives access to;
     * verificarConflitoEmpresas inspects that list. There is no retry here, so exceptions reach
     * the caller.
     */
    public AutenticacaoProdutoSaidaDTO autenticar(String chaveLicenca) {
        log.debug("Iniciando autenticação do produto no Stocka Admin.");
        AutenticacaoProdutoEntradaDTO entrada = AutenticacaoProdutoEntradaDTO.builder()
                .chaveLicenca(chaveLicenca)
                .build();
        return stockaAdminClient.autenticar(entrada);
    }

    /**
     * Detects whether installing the requested empresas would clash with a local Empresa holding
     * the same codigo but a different CNPJ. It returns at the first clash, with both records and a
     * suggested free code; otherwise, and also on any remote or repository error, it reports no
     * conflict.
     */
    public VerificacaoConflitoEmpresaSaidaDTO verificarConflitoEmpresas(SelecaoEmpresasDTO selecao) {
        log.debug("Verificando conflito de empresas para a instalação local...");
        String chaveLicenca = selecao.getChaveLicenca();
        // Without a key nothing can be fetched, so no conflict is reported and no remote call is
        // made.
        if (chaveLicenca == null || chaveLicenca.isBlank()) {
            return VerificacaoConflitoEmpresaSaidaDTO.builder().temConflito(false).build();
        }

        try {
            AutenticacaoProdutoSaidaDTO res = autenticar(chaveLicenca);
            // A null selection becomes an empty set, which skips the loop and reports no conflict.
            Set<UUID> alvo = (selecao.getIdsEmpresas() == null) ? Set.of() : new HashSet<>(selecao.getIdsEmpresas());

            if (res != null && res.getEmpresas() != null && !alvo.isEmpty()) {
                // An empresa is in scope when its own id or its matriz id is in the selection, so
                // selecting a matriz also checks its branches. Example: selection {A}; branch B
                // with matriz A is checked, branch C with matriz D is skipped.
                for (AutenticacaoProdutoSaidaDTO.EmpresaDisponivelDTO empNova : res.getEmpresas()) {
                    // Verifica se a empresa nova está no escopo de seleção solicitado
                    if (empNova.getId() == null || (!alvo.contains(empNova.getId()) &&
                            (empNova.getIdEmpresaMatriz() == null || !alvo.contains(empNova.getIdEmpresaMatriz())))) {
                        continue;
                    }

                    // Se o ID da empresa nova já existir localmente, tudo bem (é a mesma empresa apenas atualizando autorização/logo)
                    if (empNova.getId() != null && empresaRepository.existsById(empNova.getId())) {
                        continue;
                    }

                    // Determinar o código da empresa nova (código, CNPJ ou id)
                    String codigo = empNova.getCodigo() != null ? empNova.getCodigo() :
                            (empNova.getCnpj() != null ? empNova.getCnpj() : empNova.getId().toString());

                    // No local record with that code means this empresa cannot clash and the loop
                    // moves on.
                    Optional<Empresa> existenteOpt = empresaRepository.findByCodigo(codigo);
                    if (existenteOpt.isPresent()) {
                        Empresa existente = existenteOpt.get();
                        // Se o ID coincide, não há conflito
                        if (existente.getId().equals(empNova.getId())) {
                            continue;
                        }

                        // Verificar se o CNPJ NORMALIZADO é diferente
                        String cnpjExistenteNorm = extrairApenasNumeros(existente.getCnpj());
                        String cnpjNovaNorm = extrairApenasNumeros(empNova.getCnpj());

                        // Mesmo CNPJ normalizado não é conflito
                        if (cnpjExistenteNorm != null && cnpjNovaNorm != null && cnpjExistenteNorm.equals(cnpjNovaNorm)) {
                            continue;
                        }

                        // CONFLITO REAL DETECTADO!
                        log.warn("CONFLITO DETECTADO: Empresa local (ID: {}, Razão: {}, CNPJ: {}) tem o mesmo código '{}' porém CNPJ diferente da nova (Razão: {}, CNPJ: {})",
                                existente.getId(), existente.getRazaoSocial(), existente.getCnpj(), codigo, empNova.getNome(), empNova.getCnpj());

                        // Calcular a sugestão de novo código sequencial livre
                        String sugestaoNovoCodigo = calcularProximoCodigoLivre();

                        // atual describes the record stored locally; nova copies the remote nome
                        // into razaoSocial, since the remote DTO has no field of that name.
                        EmpresaResumoDTO atual = EmpresaResumoDTO.builder()
                                .id(existente.getId())
                                .codigo(existente.getCodigo())
                                .razaoSocial(existente.getRazaoSocial())
                                .nomeFantasia(existente.getNomeFantasia())
                                .cnpj(existente.getCnpj())
                                .build();

                        EmpresaResumoDTO nova = EmpresaResumoDTO.builder()
                                .id(empNova.getId())
                                .codigo(empNova.getCodigo())
                                .razaoSocial(empNova.getNome())
                                .nomeFantasia(empNova.getNomeFantasia())
                                .cnpj(empNova.getCnpj())
                                .build();

                        // Only the first conflict is returned; later empresas in the list are not
                        // examined.
                        return VerificacaoConflitoEmpresaSaidaDTO.builder()
                                .temConflito(true)
                                .empresaAtual(atual)
                                .empresaNova(nova)
                                .sugestaoNovoCodigo(sugestaoNovoCodigo)
                                .build();
                    }
                }
            }
        } catch (Exception e) {
            // Errors from autenticar or the repositories are logged and swallowed, so the caller
            // sees temConflito false instead of an exception.
            log.warn("Erro ao consultar empresas no admin para checagem de conflito: {}", e.getMessage());
        }

        return VerificacaoConflitoEmpresaSaidaDTO.builder().temConflito(false).build();
    }

    /**
     * Removes every non-digit; null stays null so callers can tell a missing CNPJ from one that
     * had no digits, which yields an empty string.
     */
    private String extrairApenasNumeros(String str) {
        if (str == null) return null;
        return str.replaceAll("\\D+", "");
    }

    /**
     * Scans all empresas and returns the largest numeric codigo plus one, zero-padded to six
     * digits. Null and non-numeric codes are skipped. Example: codes '000003', '12' and 'ABC' give
     * a maximum of 12 and return '000013'; with no numeric code the result is '000001'. Results
     * over six digits keep all their digits.
     */
    private String calcularProximoCodigoLivre() {
        List<Empresa> todas = empresaRepository.findAll();
        int maiorCodigo = 0;
        for (Empresa e : todas) {
            if (e.getCodigo() != null) {
                try {
                    // trim lets codes with spaces around them count; a negative code never beats
                    // the starting 0, and a value beyond the int range throws
                    // NumberFormatException and is skipped.
                    int num = Integer.parseInt(e.getCodigo().trim());
                    if (num > maiorCodigo) {
                        maiorCodigo = num;
                    }
                } catch (NumberFormatException ignored) {
                    // Código não numérico, ignorar
                }
            }
        }
        return String.format("%06d", maiorCodigo + 1);
    }

    /**
     * Runs in one transaction. It first makes sure a persistent installation id exists, then
     * branches on modoTrabalho: INTEGRADO registers the installation through nucleoAdminClient,
     * stores the token and license state and returns early; any other mode confirms through
     * stockaAdminClient, saves the token, upserts the returned empresas with their integration
     * configs and messaging, un-homologates every other local empresa and stores the default
     * empresa. The solo path ends by storing the mode, ERP and license key.
     */
    @Transactional
    public ConfirmacaoInstalacaoSaidaDTO confirmarInstalacao(SelecaoEmpresasDTO selecao) {
        log.debug("Confirmando instalação de empresas no Stocka Admin. Quantidade: {}", selecao.getIdsEmpresas() != null ? selecao.getIdsEmpresas().size() : 0);

        // 0. Gerar ou recuperar identificador único desta instalação local (mantendo persistência)
        UUID idInstalacao = null;
        // Reads the stored installation id; a value that is not a UUID is logged and treated as
        // absent, so a new id replaces it below.
        Optional<Configuracao> configInstalacao = configuracaoRepository.findByDescricao(ETipoConfiguracao.ID_INSTALACAO.getChave());
        if (configInstalacao.isPresent()) {
            try {
                idInstalacao = UUID.fromString(configInstalacao.get().getValor());
            } catch (Exception e) {
                log.warn("Erro ao ler id_instalacao da tabela configuracao: {}", e.getMessage());
            }
        }

        // A new id is made only when none could be read, and it is saved before the remote call so
        // the same id is both sent and kept.
        if (idInstalacao == null) {
            idInstalacao = UUID.randomUUID();
            log.debug("Novo idInstalacao gerado localmente: {}", idInstalacao);
            // Looks the row up again so an existing row with an unreadable value is overwritten
            // instead of a second row being created.
            Configuracao config = configuracaoRepository.findByDescricao(ETipoConfiguracao.ID_INSTALACAO.getChave())
                    .orElseGet(() -> Configuracao.builder()
                            .descricao(ETipoConfiguracao.ID_INSTALACAO.getChave())
                            .origemCadastro(OrigemCadastro.STOCKA_LOCAL)
                            .build());
            config.setValor(idInstalacao.toString());
            configuracaoRepository.save(config);
        } else {
            log.debug("Utilizando idInstalacao existente: {}", idInstalacao);
        }

        // Integrated mode: the installation is registered centrally and local messaging is
        // stopped; empresas are prepared from the license status rather than from a selection
        // list.
        if ("INTEGRADO".equalsIgnoreCase(selecao.getModoTrabalho())) {
            log.info("Processando registro de instalação em modo INTEGRADO para chave={}", selecao.getChaveLicenca());
            
            // Nickname defaults to 'Console Local' and version to '1.0.0'; idInstalacaoSubstituir
            // is passed on so the remote side can replace an earlier installation.
            RegistrarInstalacaoEntradaDTO regDto = RegistrarInstalacaoEntradaDTO.builder()
                    .id(idInstalacao)
                    .email(selecao.getEmail())
                    .chaveLicenca(selecao.getChaveLicenca())
                    .apelido(selecao.getApelidoDispositivo() != null ? selecao.getApelidoDispositivo() : "Console Local")
                    .versaoApp(versaoApp != null ? versaoApp : "1.0.0")
                    .ipLocal(AppUtils.obterIpLocalReal())
                    .dadosMaquina(AppUtils.obterNomeMaquina())
                    .idInstalacaoSubstituir(selecao.getIdInstalacaoSubstituir())
                    .build();

            InstalacaoLocalSaidaDTO resInst = nucleoAdminClient.registrarInstalacao(regDto, "STOCKA_LOCAL");

            // A null answer leaves the token null, which skips every local write below and returns
            // a result with a null token.
            String tokenAcesso = resInst != null ? resInst.getTokenAcesso() : null;

            // Salvar os dados na tabela configuracao do banco local
            if (tokenAcesso != null) {
                // These writes reset the license to active with no error and no contingency start,
                // which validarLicencaAtiva and lidarComContingencia read later. The mode defaults
                // to INTEGRADO when the answer has none, and saving the mode or ERP also runs
                // garantirInventarioAvancadoCompativel inside salvarConfiguracao.
                salvarConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave(), tokenAcesso);
                salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "ATIVO");
                salvarConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave(), selecao.getChaveLicenca());
                salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), "");
                salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave(), LocalDateTime.now().toString());
                salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave(), "");
                salvarConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave(),
                        resInst != null && resInst.getModoTrabalho() != null ? resInst.getModoTrabalho() : "INTEGRADO");
                if (resInst != null && resInst.getIntegracaoErp() != null && !resInst.getIntegracaoErp().isBlank()) {
                    salvarConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave(), resInst.getIntegracaoErp());
                }
            }

            // Desativar a infraestrutura de mensageria local para a instalação em modo Integrado
            messagingService.pararInfraestrutura(idInstalacao);
            // If the remote side answered with another installation id, that id replaces the
            // stored one so later validation and heartbeats use it. Messaging was stopped just
            // before, with the id read or generated earlier.
            if (resInst != null && resInst.getId() != null && !resInst.getId().equals(idInstalacao)) {
                log.info("Núcleo Admin reaproveitou a instalação {} desta máquina; substituindo o id local {}.",
                        resInst.getId(), idInstalacao);
                idInstalacao = resInst.getId();
                salvarConfiguracao(ETipoConfiguracao.ID_INSTALACAO.getChave(), idInstalacao.toString());
            }
            // Empresa preparation runs after the id swap, so records are stamped with the final
            // id; it needs the token to query the license status.
            if (tokenAcesso != null) {
                prepararEmpresaDaLicencaIntegrada(tokenAcesso, idInstalacao);
            }

            // No empresas are listed in integrated mode; modoTrabalho is whatever the server sent,
            // and defaults to INTEGRADO only when the whole answer is null.
            return ConfirmacaoInstalacaoSaidaDTO.builder()
                    .idInstalacao(idInstalacao)
                    .tokenAcesso(tokenAcesso)
                    .mensagem("Instalação registrada com sucesso em modo Integrado.")
                    .empresasHomologadas(List.of())
                    .modoTrabalho(resInst != null ? resInst.getModoTrabalho() : "INTEGRADO")
                    .integracaoErp(resInst != null ? resInst.getIntegracaoErp() : null)
                    .build();
        }

        // Solo path: the selection, conflict action and new code are forwarded unchanged to
        // stockaAdminClient together with this installation's id and IP.
        ConfirmacaoInstalacaoEntradaDTO entrada = ConfirmacaoInstalacaoEntradaDTO.builder()
                .idInstalacao(idInstalacao)
                .idsEmpresas(selecao.getIdsEmpresas())
                .email(selecao.getEmail())
                .tokenSessao(selecao.getTokenSessao())
                .apelidoDispositivo(selecao.getApelidoDispositivo())
                .chaveLicenca(selecao.getChaveLicenca())
                .idInstalacaoSubstituir(selecao.getIdInstalacaoSubstituir())
                .ipLocal(AppUtils.obterIpLocalReal())
                .acaoConflito(selecao.getAcaoConflito())
                .novoCodigo(selecao.getNovoCodigo())
                .build();

        // A null result skips every local write except the mode and license key below, and null is
        // returned.
        ConfirmacaoInstalacaoSaidaDTO retorno = stockaAdminClient.confirmarInstalacao(entrada);
        if (retorno != null) {
            // Salvar o tokenAcesso na tabela configuracao local
            if (retorno.getTokenAcesso() != null) {
                log.debug("Salvando tokenAcesso retornado pelo Admin.");
                // Token save and license reset sit in their own try, so an error is only logged
                // and empresa synchronisation still runs.
                try {
                    Configuracao configToken = configuracaoRepository.findByDescricao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave())
                            .orElseGet(() -> Configuracao.builder()
                                    .descricao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave())
                                    .origemCadastro(OrigemCadastro.STOCKA_LOCAL)
                                    .build());
                    configToken.setValor(retorno.getTokenAcesso());
                    configuracaoRepository.save(configToken);
                    // Inicializar automaticamente o status da licença para ATIVO após confirmar instalação/substituir máquina
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "ATIVO");
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), "");
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave(), LocalDateTime.now().toString());
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave(), "");
                } catch (Exception e) {
                    log.error("Erro ao salvar token_acesso_instalacao ou inicializar licença na tabela configuracao: {}", e.getMessage(), e);
                }
            }

            // The whole empresa synchronisation is wrapped so any error is logged and the method
            // still stores the mode and key and returns the remote result.
            try {
                // idEmpresaSelecionada becomes the default empresa; empresasHomologadasAtuais
                // gathers every id kept homologated, and local empresas outside it are
                // un-homologated afterwards.
                UUID idEmpresaSelecionada = null;
                List<UUID> empresasHomologadasAtuais = new ArrayList<>();

                // Detailed branch: the server sent full empresa data, so each entry is matched to
                // a local record or created, then overwritten with the remote fields.
                if (retorno.getEmpresasDetalhes() != null && !retorno.getEmpresasDetalhes().isEmpty()) {
                    log.debug("Processando {} empresa(s) retornada(s) pelo Admin com detalhes...", retorno.getEmpresasDetalhes().size());
                    for (EmpresaEntradaDTO empDto : retorno.getEmpresasDetalhes()) {
                        // Lookup code prefers codigo, then CNPJ, then the id as text, so an entry
                        // without codigo and CNPJ needs an id.
                        String codBusca = empDto.getCodigo() != null ? empDto.getCodigo() : (empDto.getCnpj() != null ? empDto.getCnpj() : empDto.getId().toString());
                        // Digits only, for comparing with local CNPJs stored in any format.
                        String cnpjLimpo = empDto.getCnpj() != null ? empDto.getCnpj().replaceAll("[^0-9]", "") : null;

                        Empresa emp = null;
                        // 1. Busca por ID exato (nuvem)
                        if (empDto.getId() != null) {
                            // Match order: remote id, then digits-only CNPJ across all local
                            // empresas, then codBusca by code.
                            emp = empresaRepository.findById(empDto.getId()).orElse(null);
                        }

                        // 2. Busca por ID como fallback
                        if (emp == null && empDto.getId() != null) {
                            if (empresaRepository.existsById(empDto.getId())) {
                                emp = empresaRepository.findById(empDto.getId()).orElse(null);
                            }
                        }

                        // 3. Reconciliação Inteligente: Se não encontrou por ID, busca por documento (CNPJ) localmente!
                        if (emp == null && cnpjLimpo != null && !cnpjLimpo.isBlank()) {
                            // Loads every empresa and compares normalised CNPJs in memory; the
                            // first match is reused and its fields are replaced with the remote
                            // data.
                            emp = empresaRepository.findAll().stream()
                                    .filter(e -> e.getCnpj() != null && e.getCnpj().replaceAll("[^0-9]", "").equals(cnpjLimpo))
                                    .findFirst()
                                    .orElse(null);
                            if (emp != null) {
                                log.debug("AutenticacaoService: Encontrada empresa local existente com mesmo CNPJ '{}' (ID local: {}). Sobrescrevendo registro.", empDto.getCnpj(), emp.getId());
                            }
                        }

                        // 4. Busca por código como última alternativa
                        if (emp == null) {
                            emp = empresaRepository.findByCodigo(codBusca).orElse(null);
                        }

                        // 5. Reconciliação de Chave Primária Conflitante: se já existe registro com o ID da nuvem, ele prevalece
                        if (emp != null && empDto.getId() != null && !emp.getId().equals(empDto.getId())) {
                            // When a record matched by CNPJ or code has another id while a record
                            // with the remote id also exists, the remote-id record is used, so the
                            // remote id stays the key being updated.
                            if (empresaRepository.existsById(empDto.getId())) {
                                emp = empresaRepository.findById(empDto.getId()).orElse(emp);
                            }
                        }

                        // 6. Garantir o registro com o ID da nuvem quando nada foi encontrado
                        if (emp == null && empDto.getId() != null) {
                            // With no match, garantirRegistro creates a row under the remote id,
                            // using codBusca as the name when razaoSocial is null, and the row is
                            // loaded so the merge below updates a persisted entity.
                            empresaRepository.garantirRegistro(empDto.getId(), codBusca,
                                    empDto.getRazaoSocial() != null ? empDto.getRazaoSocial() : codBusca);
                            emp = empresaRepository.findById(empDto.getId()).orElse(null);
                        }

                        // Reached only when the remote id is null or no row came back; the new
                        // entity is marked as registered from the admin side.
                        if (emp == null) {
                            emp = Empresa.builder()
                                    .id(empDto.getId())
                                    .origemCadastro(OrigemCadastro.STOCKA_ADMIN)
                                    .build();
                        }

                        // Remote values replace local ones even when null, except urlLogo, which
                        // only a non-blank value replaces. Every kept empresa is marked
                        // homologated and stamped with this installation id.
                        emp.setCodigo(empDto.getCodigo());
                        emp.setRazaoSocial(empDto.getRazaoSocial());
                        emp.setNomeFantasia(empDto.getNomeFantasia());
                        emp.setCnpj(empDto.getCnpj());
                        emp.setHomologado(true);
                        emp.setIdInstalacaoOrigem(idInstalacao);
                        
                        if (empDto.getUrlLogo() != null && !empDto.getUrlLogo().isBlank()) {
                            emp.setUrlLogo(empDto.getUrlLogo());
                        }

                        // Salva ou sobrescreve o registro protegendo contra erro de PK
                        Empresa empFallback = emp;
                        // Effectively final copies so the recovery lambdas below can read them.
                        String cnpjLimpoBusca = cnpjLimpo;
                        Empresa empresaSalva;
                        try {
                            // merge plus flush sends the write now, so a key or uniqueness error
                            // is thrown here and handled by the catch rather than at commit.
                            empresaSalva = entityManager.merge(emp);
                            entityManager.flush();
                        } catch (Exception e) {
                            log.warn("AutenticacaoService: Exceção ao salvar empresa ID {}: {}. Recuperando registro existente...", empDto.getId(), e.getMessage());
                            // Recovery: reload by remote id, else by normalised CNPJ, else keep
                            // the unsaved entity; then reapply the remote fields and merge again.
                            // An error in this second attempt is not caught here and ends the sync
                            // in the outer catch.
                            empresaSalva = empresaRepository.findById(empDto.getId())
                                    .orElseGet(() -> empresaRepository.findAll().stream()
                                            .filter(empIt -> cnpjLimpoBusca != null && empIt.getCnpj() != null && empIt.getCnpj().replaceAll("[^0-9]", "").equals(cnpjLimpoBusca))
                                            .findFirst()
                                            .orElse(empFallback));
                            
                            // Reatualizar os campos vinculados do DTO na empresa recuperada
                            empresaSalva.setCodigo(empDto.getCodigo());
                            empresaSalva.setRazaoSocial(empDto.getRazaoSocial());
                            empresaSalva.setNomeFantasia(empDto.getNomeFantasia());
                            empresaSalva.setCnpj(empDto.getCnpj());
                            empresaSalva.setHomologado(true);
                            empresaSalva.setIdInstalacaoOrigem(idInstalacao);
                            if (empDto.getUrlLogo() != null && !empDto.getUrlLogo().isBlank()) {
                                empresaSalva.setUrlLogo(empDto.getUrlLogo());
                            }
                            empresaSalva = entityManager.merge(empresaSalva);
                            entityManager.flush();
                        }
                        // codigoExterno is only set when non-blank, so a blank remote value keeps
                        // the local one.
                        if (empDto.getCodigoExterno() != null && !empDto.getCodigoExterno().isBlank()) {
                            empresaSalva.setCodigoExterno(empDto.getCodigoExterno());
                            empresaSalva = entityManager.merge(empresaSalva);
                        }
                        // Integration codes are stored under the saved empresa's id, which differs
                        // from the remote id when the match came from CNPJ or code.
                        empresaCodigoIntegracaoService.gravar(empresaSalva.getId(), empDto.getCodigosIntegracao());
                        
                        // Usar variável local final para empresaSalva para a lambda
                        final Empresa empresaDefinitiva = empresaSalva;
                        final UUID idInstalacaoConst = idInstalacao;
                        
                        log.debug("Empresa id={} ({}) cadastrada/atualizada localmente.", empresaDefinitiva.getId(), empresaDefinitiva.getRazaoSocial());

                        empresasHomologadasAtuais.add(empresaDefinitiva.getId());
                        // In this branch the first empresa processed becomes the default.
                        if (idEmpresaSelecionada == null) {
                            idEmpresaSelecionada = empresaDefinitiva.getId();
                        }

                        // Reuses the empresa's existing integration config or builds one; the
                        // fields set below apply to either.
                        ConfiguracaoIntegracao cfg = configuracaoIntegracaoRepository.findByEmpresaId(empresaDefinitiva.getId())
                                .orElseGet(() -> ConfiguracaoIntegracao.builder()
                                        .empresa(empresaDefinitiva)
                                        .origemCadastro(OrigemCadastro.STOCKA_ADMIN)
                                        .build());

                        // Garantir vínculo correto e propagar dados do Admin
                        cfg.setEmpresa(empresaDefinitiva);
                        cfg.setIdInstalacao(idInstalacaoConst);
                        cfg.setSincronizacaoAtiva(true);
                        cfg.setAmbiente(EAmbiente.PRD);

                        try {
                            // If saving fails, the existing config is reloaded and the same three
                            // fields are reapplied and saved once more; an error there goes to the
                            // outer catch.
                            configuracaoIntegracaoService.salvar(cfg);
                        } catch (Exception e) {
                            log.warn("Exceção ao salvar ConfiguracaoIntegracao na seleção para empresa {}: {}", empresaDefinitiva.getId(), e.getMessage());
                            // Reaplica sobre a configuração já existente se o primeiro salvamento falhar
                            configuracaoIntegracaoRepository.findByEmpresaId(empresaDefinitiva.getId())
                                    .ifPresent(existingCfg -> {
                                        existingCfg.setSincronizacaoAtiva(true);
                                        existingCfg.setAmbiente(EAmbiente.PRD);
                                        existingCfg.setIdInstalacao(idInstalacaoConst);
                                        configuracaoIntegracaoService.salvar(existingCfg);
                                    });
                        }

                        // Messaging starts with cfg as built in memory, even when the save above
                        // went through the recovery path.
                        messagingService.inicializarInfraestrutura(cfg);
                        log.debug("ConfiguracaoIntegracao e Infraestrutura RabbitMQ ativadas localmente para empresa id={}", empresaSalva.getId());
                    }
                } else {
                    // Summary branch: only ids are known. Source order: ids the server
                    // homologated, then the caller's selection, then every local empresa.
                    List<UUID> empresasParaAtualizar = new ArrayList<>();
                    if (retorno.getEmpresasHomologadas() != null && !retorno.getEmpresasHomologadas().isEmpty()) {
                        empresasParaAtualizar.addAll(retorno.getEmpresasHomologadas());
                    } else if (selecao.getIdsEmpresas() != null && !selecao.getIdsEmpresas().isEmpty()) {
                        empresasParaAtualizar.addAll(selecao.getIdsEmpresas());
                    } else {
                        // Sem seleção explícita: considerar todas as empresas locais
                        empresaRepository.findAll().forEach((Empresa e) -> empresasParaAtualizar.add(e.getId()));
                    }
                    
                    // A primeira empresa selecionada presente na lista passa a ser a padrão
                    if (selecao.getIdsEmpresas() != null) {
                        // The default is the first selected id that is also in the list, otherwise
                        // the list's first id. Example: selection [B, C] and list [A, C] give C;
                        // selection [D] and list [A, C] give A.
                        for (UUID idSel : selecao.getIdsEmpresas()) {
                            if (empresasParaAtualizar.contains(idSel)) {
                                idEmpresaSelecionada = idSel;
                                break;
                            }
                        }
                    }
                    if (idEmpresaSelecionada == null && !empresasParaAtualizar.isEmpty()) {
                        idEmpresaSelecionada = empresasParaAtualizar.get(0);
                    }

                    // Ids count as homologated even when no local Empresa exists; such ids are
                    // only skipped for the updates below.
                    for (UUID idEmp : empresasParaAtualizar) {
                        empresasHomologadasAtuais.add(idEmp);

                        Empresa emp = empresaRepository.findById(idEmp).orElse(null);
                        if (emp != null) {
                            emp.setHomologado(true);
                            emp.setIdInstalacaoOrigem(idInstalacao);
                            if (empresaRepository.existsById(emp.getId())) {
                                entityManager.merge(emp);
                            } else {
                                empresaRepository.save(emp);
                            }

                            // Same upsert of the integration config as in the detailed branch but
                            // without a retry; an error here ends the loop through the outer
                            // catch.
                            ConfiguracaoIntegracao cfg = configuracaoIntegracaoRepository.findByEmpresaId(idEmp)
                                    .orElseGet(() -> ConfiguracaoIntegracao.builder()
                                            .empresa(emp)
                                            .origemCadastro(OrigemCadastro.STOCKA_ADMIN)
                                            .build());
                            cfg.setIdInstalacao(idInstalacao);
                            cfg.setSincronizacaoAtiva(true);
                            cfg.setAmbiente(EAmbiente.PRD);

                            configuracaoIntegracaoService.salvar(cfg);
                            messagingService.inicializarInfraestrutura(cfg);
                            log.debug("ConfiguracaoIntegracao atualizada localmente com sucesso para empresa: {}", idEmp);
                        }
                    }
                }

                // Desativar a homologação local das empresas que não estão mais na lista autorizada!
                List<Empresa> todasEmpresas = empresaRepository.findAll();
                // Every local empresa outside the homologated list loses homologation and its
                // integration config stops syncing. Example: local A, B and C with homologated [A]
                // leave B and C with homologado false and sincronizacaoAtiva false.
                for (Empresa e : todasEmpresas) {
                    if (!empresasHomologadasAtuais.contains(e.getId())) {
                        log.debug("Desativando homologação local da empresa ID {} ({}): não faz parte das homologadas atuais.", e.getId(), e.getRazaoSocial());
                        e.setHomologado(false);
                        empresaRepository.save(e);

                        // Desativar configuração de integração correspondente
                        configuracaoIntegracaoRepository.findByEmpresaId(e.getId()).ifPresent(cfg -> {
                            cfg.setSincronizacaoAtiva(false);
                            configuracaoIntegracaoRepository.save(cfg);
                        });
                    }
                }

                // Gravar a EmpresaSelecionada padrão local!
                if (idEmpresaSelecionada != null) {
                    // Stored through configUtils, where validation and heartbeats later read it as
                    // the default empresa.
                    log.debug("Salvando EmpresaSelecionada padrão na tabela de configuracao: {}", idEmpresaSelecionada);
                    configUtils.atualizarEmpresaSelecionada(idEmpresaSelecionada.toString());
                }

            } catch (Exception e) {
                log.error("Erro ao sincronizar localmente ConfiguracaoIntegracao após confirmação de instalação: {}", e.getMessage(), e);
            }
        }

        // Gravar o modo de trabalho escolhido na confirmação da instalação solo.
        String modo = retorno != null && retorno.getModoTrabalho() != null && !retorno.getModoTrabalho().isBlank()
                ? retorno.getModoTrabalho()
                : (selecao.getModoTrabalho() != null ? selecao.getModoTrabalho() : "SOLO");
        // Mode source order: the remote result when non-blank, then the caller's modoTrabalho,
        // then SOLO. Example: both null store SOLO.
        salvarConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave(), modo);
        if (retorno != null && retorno.getIntegracaoErp() != null && !retorno.getIntegracaoErp().isBlank()) {
            salvarConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave(), retorno.getIntegracaoErp());
        }

        // The license key is stored only when non-blank, so a blank input never clears a stored
        // key.
        if (selecao.getChaveLicenca() != null && !selecao.getChaveLicenca().isBlank()) {
            salvarConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave(), selecao.getChaveLicenca());
        }

        // Null when stockaAdminClient returned nothing.
        return retorno;
    }

    /**
     * Public entry for status checks: the internal validation decides authorisation, then
     * preencherDadosEmpresa fills gaps in the result from configuration and local empresa data.
     */
    public ValidacaoDispositivoDTO validarStatusInstalacao() {
        ValidacaoDispositivoDTO dto = validarStatusInstalacaoInterno();
        preencherDadosEmpresa(dto);
        return dto;
    }

    /**
     * Installation id from the configuration table; if missing, blank or not a UUID, from the
     * first integration config holding one; null when neither exists.
     */
    private UUID obterIdInstalacao() {
        String idStr = obterConfiguracao(ETipoConfiguracao.ID_INSTALACAO.getChave());
        if (idStr != null && !idStr.isBlank()) {
            try {
                return UUID.fromString(idStr);
            } catch (Exception ignored) {
            }
        }
        return configuracaoIntegracaoRepository.findFirstByIdInstalacaoIsNotNull()
                .map(ConfiguracaoIntegracao::getIdInstalacao)
                .orElse(null);
    }

    /**
     * Fills only fields the validation left empty, from configuration and the local empresa,
     * applying display defaults; autorizado is never changed.
     */
    private void preencherDadosEmpresa(ValidacaoDispositivoDTO dto) {
        if (dto == null) return;

        // Checar se temos configuração local registrada no banco
        boolean tokenExiste = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave()) != null &&
                !obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave()).isBlank();
        boolean idInstalacaoExiste = obterConfiguracao(ETipoConfiguracao.ID_INSTALACAO.getChave()) != null &&
                !obterConfiguracao(ETipoConfiguracao.ID_INSTALACAO.getChave()).isBlank();
        boolean configIntegracaoExiste = false;
        try {
            configIntegracaoExiste = configuracaoIntegracaoRepository.findFirstByIdInstalacaoIsNotNull().isPresent();
        } catch (Exception e) {
            log.warn("Erro ao verificar configuracaoIntegracao: {}", e.getMessage());
        }

        // Status de licença local NAO_CONFIGURADO força configuracaoExistente = false
        String licencaStatus = obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave());
        
        // An explicit false or a stored NAO_CONFIGURADO status forces false; with a stored token
        // or installation id a null value becomes true and an existing true stays; with neither it
        // is false. configIntegracaoExiste alone never makes it true, since that branch already
        // needs a token or id.
        if (Boolean.FALSE.equals(dto.getConfiguracaoExistente()) || "NAO_CONFIGURADO".equalsIgnoreCase(licencaStatus)) {
            dto.setConfiguracaoExistente(false);
        } else if (tokenExiste || idInstalacaoExiste) {
            if (dto.getConfiguracaoExistente() == null) {
                dto.setConfiguracaoExistente(tokenExiste || idInstalacaoExiste || configIntegracaoExiste);
            }
        } else {
            dto.setConfiguracaoExistente(false);
        }

        if (dto.getDispositivoId() == null) {
            // Falls back to the installation id, which may come from an integration config when
            // the configuration key was cleared.
            dto.setDispositivoId(obterIdInstalacao());
        }

        // Preencher Licenca Chave
        if (dto.getLicencaChave() == null || dto.getLicencaChave().isBlank()) {
            dto.setLicencaChave(obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave()));
        }

        // Preencher Plano e Limites
        if (dto.getPlanoNome() == null || dto.getPlanoNome().isBlank()) {
            // The plan name defaults to 'PLANO PROFISSIONAL' when nothing is stored.
            String plano = obterConfiguracao(ETipoConfiguracao.LICENCA_PLANO_NOME.getChave());
            dto.setPlanoNome(plano != null && !plano.isBlank() ? plano : "PLANO PROFISSIONAL");
        }

        // Values of zero or less count as missing; a missing or non-numeric stored value becomes
        // 1. Example: stored 'abc' gives 1, stored '4' gives 4.
        if (dto.getDispositivosAtivos() <= 0) {
            String ativosStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DISPOSITIVOS_ATIVOS.getChave());
            try {
                dto.setDispositivosAtivos(ativosStr != null ? Integer.parseInt(ativosStr) : 1);
            } catch (Exception e) {
                dto.setDispositivosAtivos(1);
            }
        }
        if (dto.getLimiteDispositivos() <= 0) {
            String limiteStr = obterConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave());
            try {
                dto.setLimiteDispositivos(limiteStr != null ? Integer.parseInt(limiteStr) : 1);
            } catch (Exception e) {
                dto.setLimiteDispositivos(1);
            }
        }

        // Preencher Dados da Empresa
        try {
            // Empresa choice: the selected one if it still exists, else the first homologated,
            // else the first of any; with no empresas the empresa fields stay unset.
            UUID idEmpresaSel = configUtils.getIdEmpresaSelecionada();
            Empresa emp = null;
            if (idEmpresaSel != null) {
                emp = empresaRepository.findById(idEmpresaSel).orElse(null);
            }
            if (emp == null) {
                // Pega a primeira empresa homologada ou a primeira encontrada no banco local
                emp = empresaRepository.findAll().stream()
                        .filter(e -> Boolean.TRUE.equals(e.getHomologado()))
                        .findFirst()
                        .orElseGet(() -> empresaRepository.findAll().stream().findFirst().orElse(null));
            }

            if (emp != null) {
                dto.setEmpresaRazaoSocial(emp.getRazaoSocial());
                dto.setEmpresaNomeFantasia(emp.getNomeFantasia());
                dto.setEmpresaCnpj(emp.getCnpj());
                dto.setEmpresaUrlLogo(emp.getUrlLogo());
                // Integration code looked up by the empresa id first, then by the DTO's license
                // id; null when neither has one.
                dto.setCodigoEmpresaWshop(empresaCodigoIntegracaoService.buscarCodigo(emp.getId(), "WSHOP")
                        .or(() -> empresaCodigoIntegracaoService.buscarCodigo(dto.getLicencaId(), "WSHOP"))
                        .orElse(null));
            }
        } catch (Exception e) {
            log.warn("Erro ao preencher dados da empresa no DTO de validação: {}", e.getMessage());
        }

        // Mode and ERP come from configuration only when the validation left them blank.
        if (dto.getModoTrabalho() == null || dto.getModoTrabalho().isBlank()) {
            dto.setModoTrabalho(obterConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave()));
        }
        if (dto.getIntegracaoErp() == null || dto.getIntegracaoErp().isBlank()) {
            dto.setIntegracaoErp(obterConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave()));
        }
    }

    /**
     * After integrated registration, queries the status with the new token, lets
     * empresaInstalacaoIntegradaService make sure the license's empresa exists for this
     * installation, then stores integration codes. Errors are only logged, so registration still
     * succeeds.
     */
    private void prepararEmpresaDaLicencaIntegrada(String tokenAcesso, UUID idInstalacao) {
        try {
            StatusInstalacaoSaidaDTO status = nucleoAdminClient.validarStatus(tokenAcesso);
            if (status != null) {
                empresaInstalacaoIntegradaService.garantir(status, idInstalacao);
                gravarCodigosIntegracao(status);
            }
        } catch (Exception e) {
            log.warn("Não foi possível preparar a empresa da licença integrada após a instalação: {}", e.getMessage());
        }
    }

    /**
     * Same empresa check during routine validation, using the stored installation id; errors are
     * logged and ignored.
     */
    private void garantirEmpresaDaLicencaIntegrada(StatusInstalacaoSaidaDTO status) {
        try {
            empresaInstalacaoIntegradaService.garantir(status, obterIdInstalacao());
        } catch (Exception e) {
            log.warn("Não foi possível conferir a empresa da licença integrada: {}", e.getMessage());
        }
    }

    /**
     * Stores integration codes under the license id when present, otherwise under the status's
     * empresa id; errors are logged and ignored.
     */
    private void gravarCodigosIntegracao(StatusInstalacaoSaidaDTO status) {
        try {
            UUID idEmpresa = status.getIdLicenca() != null ? status.getIdLicenca() : status.getIdEmpresa();
            empresaCodigoIntegracaoService.gravar(idEmpresa, status.getCodigosIntegracao());
        } catch (Exception e) {
            log.warn("Não foi possível gravar os códigos de integração recebidos na validação da instalação: {}", e.getMessage());
        }
    }

    /**
     * Two stages. With a stored token it validates by token (nucleoAdminClient, then
     * stockaAdminClient), refreshes the stored license fields and returns authorised, or throws
     * into the shared handler. Without a token, or when the token route returned null, it
     * validates by installation id through stockaAdminClient. In both stages: 'installation not
     * found' clears local registration and returns NAO_CONFIGURADO; LicencaInvalidaException
     * returns an unauthorised DTO with stored state; other errors run the offline check and
     * contingency.
     */
    private ValidacaoDispositivoDTO validarStatusInstalacaoInterno() {
        log.debug("Verificando status de instalação local...");

        // 1. Tentar validar via tokenAcesso (priorizado)
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());
        if (tokenAcesso != null && !tokenAcesso.isBlank()) {
            log.debug("Token de acesso encontrado localmente. Validando online no Nucleo Admin...");
            StatusInstalacaoSaidaDTO status = null;
            try {
                // InstalacaoNaoEncontradaException is rethrown without trying the second client,
                // and a plain exception whose message says the local installation was not found is
                // turned into it, so both reach the reset branch.
                try {
                    // Tenta primeiro validar direto no Núcleo Admin
                    status = nucleoAdminClient.validarStatus(tokenAcesso);
                } catch (InstalacaoNaoEncontradaException inv) {
                    throw inv;
                } catch (Exception e) {
                    if (e.getMessage() != null && (e.getMessage().contains("Instalação local não encontrada") || e.getMessage().contains("Instalacao local nao encontrada"))) {
                        throw new InstalacaoNaoEncontradaException(e.getMessage());
                    }
                    // Any other error, such as a timeout, retries the token check on
                    // stockaAdminClient; if that also throws, the outer catch treats the server as
                    // unreachable.
                    log.warn("Falha na validação direta no Nucleo Admin: {}. Tentando Stocka Admin...", e.getMessage());
                    status = stockaAdminClient.validarInstalacaoLocal(tokenAcesso);
                }

                // A reachable server stamps the check time, which validarLicencaAtiva later uses
                // to spot a clock set back, and clears the contingency start so a later offline
                // spell counts its days from scratch.
                if (status != null) {
                    garantirEmpresaDaLicencaIntegrada(status);
                    gravarCodigosIntegracao(status);
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave(), LocalDateTime.now().toString());
                    // Authorised maps to ATIVO and anything else to SUSPENSO; the message is
                    // stored even when null.
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), status.isAutorizado() ? "ATIVO" : "SUSPENSO");
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), status.getMensagem());
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave(), "");
                    // Optional fields are written only when present, so a partial answer does not
                    // erase stored values.
                    if (status.getModoTrabalho() != null && !status.getModoTrabalho().isBlank()) {
                        salvarConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave(), status.getModoTrabalho());
                    }
                    if (status.getIntegracaoErp() != null && !status.getIntegracaoErp().isBlank()) {
                        salvarConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave(), status.getIntegracaoErp());
                    }
                    if (status.getPlanoNome() != null && !status.getPlanoNome().isBlank()) {
                        salvarConfiguracao(ETipoConfiguracao.LICENCA_PLANO_NOME.getChave(), status.getPlanoNome());
                    }
                    if (status.getLimiteDispositivos() != null) {
                        salvarConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave(), String.valueOf(status.getLimiteDispositivos()));
                    }
                    if (status.getLimiteUsuarios() != null) {
                        salvarConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_USUARIOS.getChave(), String.valueOf(status.getLimiteUsuarios()));
                    }
                    if (status.getStatusUpgrade() != null && !status.getStatusUpgrade().isBlank()) {
                        salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave(), status.getStatusUpgrade());
                    }

                    // Inicializar a Empresa Selecionada se estiver vazia ou apontar para empresa inexistente
                    UUID idEmpresaSel = configUtils.getIdEmpresaSelecionada();
                    // Repairs the default empresa when unset or pointing at a deleted row: by the
                    // status empresa id, then by exact CNPJ equal to the client document, then
                    // first homologated, then any.
                    if (idEmpresaSel == null || empresaRepository.findById(idEmpresaSel).isEmpty()) {
                        Empresa emp = null;
                        if (status.getIdEmpresa() != null) {
                            emp = empresaRepository.findById(status.getIdEmpresa()).orElse(null);
                        }
                        if (emp == null && status.getClienteDocumento() != null && !status.getClienteDocumento().isBlank()) {
                            emp = empresaRepository.findByCnpj(status.getClienteDocumento()).orElse(null);
                        }
                        if (emp == null) {
                            emp = empresaRepository.findAll().stream()
                                    .filter(e -> Boolean.TRUE.equals(e.getHomologado()))
                                    .findFirst()
                                    .orElseGet(() -> empresaRepository.findAll().stream().findFirst().orElse(null));
                        }
                        if (emp != null) {
                            configUtils.atualizarEmpresaSelecionada(emp.getId().toString());
                            log.info("Configuração EmpresaSelecionada inicializada na validação online por token com empresa local: {} ({})", emp.getId(), emp.getRazaoSocial());
                        }
                    }

                    // Se a instalação foi bloqueada/suspensa pela nuvem, lançamos LicencaInvalidaException (bloqueando o local)
                    if (!status.isAutorizado()) {
                        // Thrown after all the writes above, so SUSPENSO and the message are
                        // already stored; the catch below turns it into an unauthorised DTO.
                        throw new LicencaInvalidaException(status.getMensagem() != null && !status.getMensagem().isBlank() ? status.getMensagem() : "Licença suspensa ou bloqueada. Entre em contato com o suporte do Stocka.");
                    }

                    // Verificar se há alterações de dados da empresa no banco de dados (logo ou nome)
                    sincronizarDadosEmpresaSeNecessario(status);

                    // Success: not in contingency and the full 10 days available; mode and ERP
                    // fall back to stored values when the status omits them.
                    ValidacaoDispositivoDTO validacaoSucesso = ValidacaoDispositivoDTO.builder()
                            .autorizado(true)
                            .mensagem(status.getMensagem())
                            .licencaStatus("ATIVO")
                            .modoTrabalho(status.getModoTrabalho() != null ? status.getModoTrabalho() : obterConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave()))
                            .integracaoErp(status.getIntegracaoErp() != null ? status.getIntegracaoErp() : obterConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave()))
                            .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                            .emContingencia(false)
                            .diasRestantesContingencia(10)
                            .build();
                    enriquecerComPlanoELimites(validacaoSucesso);
                    return validacaoSucesso;
                }
            } catch (Exception e) {
                // Not-found handling clears the token, installation id and contingency start,
                // stores NAO_CONFIGURADO, and asks the user to authenticate again;
                // preencherDadosEmpresa then forces configuracaoExistente false from that status.
                if (e instanceof InstalacaoNaoEncontradaException ||
                        (e.getMessage() != null && (e.getMessage().contains("Instalação local não encontrada") || e.getMessage().contains("Instalacao local nao encontrada")))) {
                    log.warn("Instalação local não encontrada no servidor central: {}. Redefinindo instalação local...", e.getMessage());
                    redefinirInstalacaoLocalInvalida(e.getMessage());
                    ValidacaoDispositivoDTO validacaoNaoConfigurada = ValidacaoDispositivoDTO.builder()
                            .autorizado(false)
                            .configuracaoExistente(false)
                            .licencaStatus("NAO_CONFIGURADO")
                            .mensagem("Instalação local não encontrada no servidor central para o ambiente ativo. Por favor, autentique-se para vincular a licença.")
                            .emContingencia(false)
                            .build();
                    enriquecerComPlanoELimites(validacaoNaoConfigurada);
                    return validacaoNaoConfigurada;
                }
                // Licença inválida: retorna a validação como não autorizada
                // A refusal by the licence server (decoded as LICENCA_INVALIDA_OU_INATIVA) is a refusal, not an outage.
                if (e instanceof LicencaInvalidaException || (e instanceof ValidacaoException ve && ve.getValidacao() == EValidacao.LICENCA_INVALIDA_OU_INATIVA)) {
                    log.warn("Licença inválida na validação online por token: {}", e.getMessage());
                    // Server refusal: reports the stored status, which the token route has just
                    // set to SUSPENSO, with contingency fields and days left.
                    return ValidacaoDispositivoDTO.builder()
                            .autorizado(false)
                            .mensagem(e.getMessage())
                            .licencaStatus(obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave()))
                            .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                            .emContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()) != null && !obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()).isBlank())
                            .dataInicioContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()))
                            .diasRestantesContingencia(calcularDiasRestantesContingencia())
                            .build();
                }
                // Se a nuvem não responder (erro de API/Rede), caímos para o fallback de Contingência Offline!
                log.error("Erro ao validar instalação via token no Admin Backend: {}. Executando validação offline / contingência.", e.getMessage());
                // Offline: validarLicencaAtiva first rejects a clock set back, a stored BLOQUEADO,
                // SUSPENSO or EXPIRADO status, or more than 10 days in contingency; if it passes,
                // lidarComContingencia starts or continues the grace window.
                try {
                    validarLicencaAtiva();
                    return lidarComContingencia();
                } catch (LicencaInvalidaException ex) {
                    // Any rejection becomes an unauthorised DTO with the stored status and the
                    // days left, never below zero.
                    return ValidacaoDispositivoDTO.builder()
                            .autorizado(false)
                            .mensagem(ex.getMensagem())
                            .licencaStatus(obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave()))
                            .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                            .emContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()) != null && !obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()).isBlank())
                            .dataInicioContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()))
                            .diasRestantesContingencia(calcularDiasRestantesContingencia())
                            .build();
                }
            }
        }

        // 2. Fallback: Tentar obter idInstalacao (da tabela configuracao ou de configuracaoIntegracao)
        UUID idInstalacao = null;

        // 2.1. Primeiro, buscar na tabela configuracao (ID_INSTALACAO)
        Optional<Configuracao> configInstalacao = configuracaoRepository.findByDescricao(ETipoConfiguracao.ID_INSTALACAO.getChave());
        // Stage two reads the installation id as confirmarInstalacao does; an unreadable value is
        // logged and the integration config is tried next.
        if (configInstalacao.isPresent()) {
            try {
                idInstalacao = UUID.fromString(configInstalacao.get().getValor());
            } catch (Exception e) {
                log.warn("Erro ao ler id_instalacao da tabela configuracao: {}", e.getMessage());
            }
        }

        // 2.2. Fallback final: buscar em configuracaoIntegracao
        if (idInstalacao == null) {
            // The integration config keeps its installation id after
            // redefinirInstalacaoLocalInvalida, because that method only clears configuration
            // keys.
            Optional<ConfiguracaoIntegracao> configOpt = configuracaoIntegracaoRepository.findFirstByIdInstalacaoIsNotNull();
            if (configOpt.isPresent()) {
                idInstalacao = configOpt.get().getIdInstalacao();
            }
        }

        // No id anywhere means this machine was never installed, so no remote call is made.
        if (idInstalacao == null) {
            log.debug("Nenhuma configuração de integração ou idInstalacao foi encontrada.");
            return ValidacaoDispositivoDTO.builder()
                    .autorizado(false)
                    .mensagem("Nenhuma instalação configurada.")
                    .build();
        }

        log.debug("idInstalacao encontrado localmente: {}. Validando online no Admin Backend...", idInstalacao);

        try {
            ValidacaoDispositivoDTO validacao = stockaAdminClient.validarDispositivo(idInstalacao);

            // Same bookkeeping as the token route: stamp the check time, map authorisation to
            // ATIVO or SUSPENSO, store the message, clear the contingency start.
            if (validacao != null) {
                // Sucesso na nuvem por idInstalacao! Atualizar metadados da licença e zerar contingência
                salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave(), LocalDateTime.now().toString());
                salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), validacao.isAutorizado() ? "ATIVO" : "SUSPENSO");
                salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), validacao.getMensagem());
                salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave(), "");

                // ESPELHAR A EMPRESA SELECIONADA LOCALMENTE!
                if (validacao.getIdEmpresa() != null && empresaRepository.existsById(validacao.getIdEmpresa())) {
                    // The server's empresa becomes the default only when it already exists
                    // locally.
                    configUtils.atualizarEmpresaSelecionada(validacao.getIdEmpresa().toString());
                    log.info("DIAGNÓSTICO: Configuração EmpresaSelecionada atualizada na validação por idInstalacao com idEmpresa: {}", validacao.getIdEmpresa());
                }

                // Se a validação foi sucesso na nuvem mas o status dela indica bloqueio/suspensão, lançamos LicencaInvalidaException
                if (!validacao.isAutorizado()) {
                    // Caught below and reported through the LicencaInvalidaException branch, with
                    // SUSPENSO already stored.
                    throw new LicencaInvalidaException(validacao.getMensagem() != null && !validacao.getMensagem().isBlank() ? validacao.getMensagem() : "Licença suspensa ou bloqueada. Entre em contato com o suporte do Stocka.");
                }

                // Changes the server DTO in place before returning it, marking it active with the
                // full 10-day allowance.
                validacao.setLicencaStatus("ATIVO");
                validacao.setDataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()));
                validacao.setEmContingencia(false);
                validacao.setDiasRestantesContingencia(10);
                enriquecerComPlanoELimites(validacao);
                return validacao;
            }

            // A null body is reported as unauthorised without touching stored license state or
            // starting contingency.
            ValidacaoDispositivoDTO resVazio = ValidacaoDispositivoDTO.builder()
                    .autorizado(false)
                    .mensagem("Erro ao validar instalação: resposta vazia do servidor.")
                    .build();
            enriquecerComPlanoELimites(resVazio);
            return resVazio;

        } catch (Exception e) {
            // Same reset as the token route when the server no longer knows this installation id.
            if (e instanceof InstalacaoNaoEncontradaException ||
                    (e.getMessage() != null && (e.getMessage().contains("Instalação local não encontrada") || e.getMessage().contains("Instalacao local nao encontrada")))) {
                log.warn("Instalação local não encontrada no servidor central por idInstalacao: {}. Redefinindo instalação local...", e.getMessage());
                redefinirInstalacaoLocalInvalida(e.getMessage());
                ValidacaoDispositivoDTO validacaoNaoConfigurada = ValidacaoDispositivoDTO.builder()
                        .autorizado(false)
                        .configuracaoExistente(false)
                        .licencaStatus("NAO_CONFIGURADO")
                        .mensagem("Instalação local não encontrada no servidor central para o ambiente ativo. Por favor, autentique-se para vincular a licença.")
                        .emContingencia(false)
                        .build();
                enriquecerComPlanoELimites(validacaoNaoConfigurada);
                return validacaoNaoConfigurada;
            }
            // A refusal by the licence server (decoded as LICENCA_INVALIDA_OU_INATIVA) is a refusal, not an outage.
            if (e instanceof LicencaInvalidaException || (e instanceof ValidacaoException ve && ve.getValidacao() == EValidacao.LICENCA_INVALIDA_OU_INATIVA)) {
                log.warn("Licença inválida na validação online por idInstalacao: {}", e.getMessage());
                ValidacaoDispositivoDTO resInvalida = ValidacaoDispositivoDTO.builder()
                        .autorizado(false)
                        .mensagem(e.getMessage())
                        .licencaStatus(obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave()))
                        .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                        .emContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()) != null && !obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()).isBlank())
                        .dataInicioContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()))
                        .diasRestantesContingencia(calcularDiasRestantesContingencia())
                        .build();
                enriquecerComPlanoELimites(resInvalida);
                return resInvalida;
            }

            // Fallback Offline/Contingência
            log.error("Erro ao validar idInstalacao no Admin Backend: {}. Executando validação offline / contingência.", e.getMessage());
            // Offline outcomes on this route also receive plan and limit fields from stored
            // configuration.
            try {
                validarLicencaAtiva();
                ValidacaoDispositivoDTO resContingencia = lidarComContingencia();
                enriquecerComPlanoELimites(resContingencia);
                return resContingencia;
            } catch (LicencaInvalidaException ex) {
                ValidacaoDispositivoDTO resEx = ValidacaoDispositivoDTO.builder()
                        .autorizado(false)
                        .mensagem(ex.getMensagem())
                        .licencaStatus(obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave()))
                        .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                        .emContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()) != null && !obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()).isBlank())
                        .dataInicioContingencia(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave()))
                        .diasRestantesContingencia(calcularDiasRestantesContingencia())
                        .build();
                enriquecerComPlanoELimites(resEx);
                return resEx;
            }
        }
    }

    /**
     * Starts the offline grace window on first use by storing the current time, then counts whole
     * days elapsed and subtracts them from 10. Example: a start 3 days and 5 hours ago gives 3
     * days passed and 7 left; on day 10 the result is 0 left and still authorised; after 11 days
     * it is -1, which stores EXPIRADO with the message and throws.
     */
    private ValidacaoDispositivoDTO lidarComContingencia() {
        String dataInicioContingenciaStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave());
        if (dataInicioContingenciaStr == null || dataInicioContingenciaStr.isBlank()) {
            dataInicioContingenciaStr = LocalDateTime.now().toString();
            salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave(), dataInicioContingenciaStr);
        }

        // The stored value is expected in the LocalDateTime.toString() form that this class
        // writes.
        LocalDateTime inicioContingencia = LocalDateTime.parse(dataInicioContingenciaStr);
        LocalDateTime agora = LocalDateTime.now();
        long diasPassados = ChronoUnit.DAYS.between(inicioContingencia, agora);
        long diasRestantes = 10 - diasPassados;

        if (diasRestantes < 0) {
            salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "EXPIRADO");
            String msg = "Tempo de contingência expirado. Sem conexão com o servidor de licenças por mais de 10 dias. Entre em contato com o suporte do Stocka.";
            salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), msg);
            throw new LicencaInvalidaException(msg);
        }

        String msgContingencia = "Sem conexão com o servidor de licenças. Funcionando em modo de contingência. Restam " + diasRestantes + " dias.";
        log.warn("CONSOLE LOCAL: " + msgContingencia);

        // Contingency still authorises; licencaStatus CONTINGENCIA and emContingencia true let the
        // client show the countdown.
        ValidacaoDispositivoDTO dto = ValidacaoDispositivoDTO.builder()
                .autorizado(true)
                .mensagem(msgContingencia)
                .licencaStatus("CONTINGENCIA")
                .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                .emContingencia(true)
                .dataInicioContingencia(dataInicioContingenciaStr)
                .diasRestantesContingencia((int) diasRestantes)
                .build();
        enriquecerComPlanoELimites(dto);
        return dto;
    }

    /**
     * Offline gate with three checks in order: system clock earlier than the last successful
     * check, clock earlier than the contingency start, then stored status and contingency age. A
     * failing check throws LicencaInvalidaException; the clock checks also store BLOQUEADO, so the
     * status check keeps refusing until an online check rewrites the status. Unparsable stored
     * dates are logged and that check is skipped.
     */
    public void validarLicencaAtiva() {
        // 1. VERIFICAR ROLLBACK DE DATA (Contrapartida 1)
        String ultimaVerificacaoStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave());
        if (ultimaVerificacaoStr != null && !ultimaVerificacaoStr.isBlank()) {
            try {
                LocalDateTime ultimaVerificacao = LocalDateTime.parse(ultimaVerificacaoStr);
                LocalDateTime agora = LocalDateTime.now();
                // Example: last check stored at 10:00 today and the clock now reads 09:00, so the
                // installation is blocked.
                if (agora.isBefore(ultimaVerificacao)) {
                    log.error("CONTRAPARTIDA ANTI-FRAUDE: Data do sistema ({}) é anterior à última verificação registrada ({}).", agora, ultimaVerificacao);
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "BLOQUEADO");
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), "Tentativa de fraude detectada: data do sistema inválida. Entre em contato com o suporte do Stocka.");
                    throw new LicencaInvalidaException("Tentativa de fraude detectada: data do sistema inválida. Entre em contato com o suporte do Stocka.");
                }
            } catch (LicencaInvalidaException e) {
                // Rethrown on its own because the general catch below would otherwise swallow it
                // as a parse error.
                throw e;
            } catch (Exception e) {
                log.error("Erro ao analisar data da última verificação: {}", e.getMessage());
            }
        }

        // 2. VERIFICAR ROLLBACK DE DATA EM CONTINGÊNCIA (Contrapartida 2)
        String dataInicioContingenciaStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave());
        if (dataInicioContingenciaStr != null && !dataInicioContingenciaStr.isBlank()) {
            try {
                LocalDateTime inicioContingencia = LocalDateTime.parse(dataInicioContingenciaStr);
                LocalDateTime agora = LocalDateTime.now();
                if (agora.isBefore(inicioContingencia)) {
                    log.error("CONTRAPARTIDA ANTI-FRAUDE: Data do sistema ({}) é anterior ao início da contingência registrado ({}).", agora, inicioContingencia);
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "BLOQUEADO");
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), "Tentativa de fraude detectada: data do sistema inválida. Entre em contato com o suporte do Stocka.");
                    throw new LicencaInvalidaException("Tentativa de fraude detectada: data do sistema inválida. Entre em contato com o suporte do Stocka.");
                }
            } catch (LicencaInvalidaException e) {
                throw e;
            } catch (Exception e) {
                log.error("Erro ao analisar data de início da contingência: {}", e.getMessage());
            }
        }

        // 3. VERIFICAR STATUS DE BLOQUEIO OU TERMINO DE CONTINGÊNCIA
        String status = obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave());
        String mensagemErro = obterConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave());

        // Exact, case-sensitive match against the values this class writes; any other value,
        // including null, passes this check.
        if ("BLOQUEADO".equals(status) || "SUSPENSO".equals(status) || "EXPIRADO".equals(status)) {
            throw new LicencaInvalidaException(mensagemErro != null && !mensagemErro.isBlank() ? mensagemErro : "Licença suspensa ou bloqueada. Entre em contato com o suporte do Stocka.");
        }

        if (dataInicioContingenciaStr != null && !dataInicioContingenciaStr.isBlank()) {
            try {
                LocalDateTime inicioContingencia = LocalDateTime.parse(dataInicioContingenciaStr);
                LocalDateTime agora = LocalDateTime.now();
                long dias = ChronoUnit.DAYS.between(inicioContingencia, agora);
                // dias > 10 here and 10 - dias < 0 in lidarComContingencia are the same threshold:
                // 11 whole days or more.
                if (dias > 10) {
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "EXPIRADO");
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), "Tempo de contingência expirado. Sem conexão com o servidor de licenças por mais de 10 dias. Entre em contato com o suporte do Stocka.");
                    throw new LicencaInvalidaException("Tempo de contingência expirado. Sem conexão com o servidor de licenças por mais de 10 dias. Entre em contato com o suporte do Stocka.");
                }
            } catch (LicencaInvalidaException e) {
                throw e;
            } catch (Exception e) {
                log.error("Erro ao validar data de início da contingência: {}", e.getMessage());
            }
        }
    }

    /**
     * Picks the local empresa matching the status (selected, status empresa id, CNPJ, first
     * homologated, first of any), makes it the selected one if it differs, and copies a changed
     * non-blank logo from the status. razaoSocial is only replaced together with a logo change.
     * All errors are logged and ignored.
     */
    private void sincronizarDadosEmpresaSeNecessario(StatusInstalacaoSaidaDTO status) {
        if (status == null) return;
        try {
            UUID idEmpresaSel = configUtils.getIdEmpresaSelecionada();
            Empresa emp = null;
            if (idEmpresaSel != null) {
                emp = empresaRepository.findById(idEmpresaSel).orElse(null);
            }
            if (emp == null && status.getIdEmpresa() != null) {
                emp = empresaRepository.findById(status.getIdEmpresa()).orElse(null);
            }
            if (emp == null && status.getClienteDocumento() != null && !status.getClienteDocumento().isBlank()) {
                emp = empresaRepository.findByCnpj(status.getClienteDocumento()).orElse(null);
            }
            if (emp == null) {
                emp = empresaRepository.findAll().stream()
                        .filter(e -> Boolean.TRUE.equals(e.getHomologado()))
                        .findFirst()
                        .orElseGet(() -> empresaRepository.findAll().stream().findFirst().orElse(null));
            }

            if (emp != null) {
                if (idEmpresaSel == null || !idEmpresaSel.equals(emp.getId())) {
                    configUtils.atualizarEmpresaSelecionada(emp.getId().toString());
                    log.info("EmpresaSelecionada sincronizada para a empresa local ID: {} ({})", emp.getId(), emp.getRazaoSocial());
                }

                String clienteLogo = status.getClienteLogo();
                if (clienteLogo != null && !clienteLogo.isBlank()) {
                    // Example: an incoming logo equal to the stored one leaves the record unsaved
                    // even when the client name changed.
                    if (!clienteLogo.equals(emp.getUrlLogo())) {
                        log.debug("Atualizando urlLogo da empresa local '{}' com logo recebida do Admin.", emp.getRazaoSocial());
                        emp.setUrlLogo(clienteLogo);
                        if (status.getClienteNome() != null && !status.getClienteNome().isBlank()) {
                            emp.setRazaoSocial(status.getClienteNome());
                        }
                        empresaRepository.save(emp);
                    }
                }
            }
        } catch (Exception e) {
            log.warn("Erro ao sincronizar dados da empresa a partir do status do Admin: {}", e.getMessage());
        }
    }

    /**
     * Clears the token and installation id, stores NAO_CONFIGURADO with the reason and clears the
     * contingency start; plan, limits, mode and license key stay. Empty strings are written
     * instead of deleting rows, and readers treat blank as absent.
     */
    public void redefinirInstalacaoLocalInvalida(String motivo) {
        log.warn("Redefinindo instalação local por inconsistência com o servidor central: {}", motivo);
        salvarConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave(), "");
        salvarConfiguracao(ETipoConfiguracao.ID_INSTALACAO.getChave(), "");
        salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), "NAO_CONFIGURADO");
        salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), motivo);
        salvarConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave(), "");
    }

    /**
     * Upsert by descricao: updates the existing row or creates one marked as a local registration.
     * Saving the mode or ERP key also runs garantirInventarioAvancadoCompativel, so callers need
     * not call it after changing either.
     */
    private void salvarConfiguracao(String descricao, String valor) {
        Configuracao config = configuracaoRepository.findByDescricao(descricao)
                .orElseGet(() -> Configuracao.builder()
                        .descricao(descricao)
                        .origemCadastro(OrigemCadastro.STOCKA_LOCAL)
                        .build());
        config.setValor(valor);
        configuracaoRepository.save(config);

        if (ETipoConfiguracao.MODO_TRABALHO.getChave().equals(descricao)
                || ETipoConfiguracao.INTEGRACAO_ERP.getChave().equals(descricao)) {
            configuracaoService.garantirInventarioAvancadoCompativel();
        }
    }

    /**
     * Null when the key has no row or the row holds null; blank strings are returned as they are
     * and callers check isBlank themselves.
     */
    private String obterConfiguracao(String descricao) {
        return configuracaoRepository.findByDescricao(descricao)
                .map(Configuracao::getValor)
                .orElse(null);
    }

    /**
     * 10 minus whole days since the contingency start, never below 0; 10 when no start is stored
     * or it cannot be parsed. Example: a start 12 days ago gives 0.
     */
    private Integer calcularDiasRestantesContingencia() {
        String dataInicioContingenciaStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_INICIO_CONTINGENCIA.getChave());
        if (dataInicioContingenciaStr != null && !dataInicioContingenciaStr.isBlank()) {
            try {
                LocalDateTime inicio = LocalDateTime.parse(dataInicioContingenciaStr);
                long diasPassados = ChronoUnit.DAYS.between(inicio, LocalDateTime.now());
                return Math.max(0, 10 - (int) diasPassados);
            } catch (Exception e) {
                return 10;
            }
        }
        return 10;
    }

    /**
     * Periodic report of IP, version and machine name; the answer refreshes license status,
     * empresa data, plan, limits, upgrade state, pending update, mode and ERP, then device
     * statuses. Any exception is only logged: a heartbeat never starts contingency, checks the
     * clock or stamps the check time.
     */
    public void enviarHeartbeatHttp(String tokenAcesso) {
        log.debug("[HEARTBEAT] Iniciando checagem periódica. Versão instalada: '{}'", versaoApp);
        try {
            HeartbeatEntradaDTO dto = HeartbeatEntradaDTO.builder()
                    .ipLocal(AppUtils.obterIpLocalReal())
                    .versaoApp(versaoApp != null ? versaoApp : "1.0.0")
                    .dadosMaquina(AppUtils.obterNomeMaquina())
                    .build();

            StatusInstalacaoSaidaDTO statusHeartbeat = null;
            try {
                log.debug("[HEARTBEAT] Consultando Nucleo Admin com versão '{}'...", dto.getVersaoApp());
                // If nucleoAdminClient throws, the same payload goes to stockaAdminClient; an
                // error there reaches the outer catch and skips all updates.
                statusHeartbeat = nucleoAdminClient.heartbeat(tokenAcesso, dto);
                log.debug("[HEARTBEAT] Resposta recebida do Nucleo Admin: autorizado={}, statusInstalacao={}, modoTrabalho={}",
                        statusHeartbeat != null && statusHeartbeat.isAutorizado(),
                        statusHeartbeat != null ? statusHeartbeat.getStatusInstalacao() : null,
                        statusHeartbeat != null ? statusHeartbeat.getModoTrabalho() : null);
            } catch (Exception e) {
                log.warn("[HEARTBEAT] Falha no heartbeat direto no Nucleo Admin: {}. Tentando fallback no Stocka Admin...", e.getMessage());
                statusHeartbeat = stockaAdminClient.heartbeatInstalacaoLocal(tokenAcesso, dto);
                log.debug("[HEARTBEAT] Resposta recebida do Stocka Admin: autorizado={}",
                        statusHeartbeat != null && statusHeartbeat.isAutorizado());
            }

            // A null answer changes nothing.
            if (statusHeartbeat != null) {
                // Status and message are overwritten directly; the contingency start is left as it
                // was.
                salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS.getChave(), statusHeartbeat.isAutorizado() ? "ATIVO" : "SUSPENSO");
                salvarConfiguracao(ETipoConfiguracao.LICENCA_MENSAGEM_ERRO.getChave(), statusHeartbeat.getMensagem());

                // Sincronizar a logo corporativa e nome da empresa caso os dados no Admin tenham sido alterados
                sincronizarDadosEmpresaSeNecessario(statusHeartbeat);

                // Atualizar metadados de plano
                if (statusHeartbeat.getPlanoNome() != null && !statusHeartbeat.getPlanoNome().isBlank()) {
                    String planoAnterior = obterConfiguracao(ETipoConfiguracao.LICENCA_PLANO_NOME.getChave());
                    // Compared ignoring case, so a change only in letter case does not rewrite the
                    // plan name.
                    if (!statusHeartbeat.getPlanoNome().equalsIgnoreCase(planoAnterior)) {
                        log.info("Chaveamento de plano detectado via Heartbeat: de '{}' para '{}'",
                                planoAnterior, statusHeartbeat.getPlanoNome());
                        salvarConfiguracao(ETipoConfiguracao.LICENCA_PLANO_NOME.getChave(), statusHeartbeat.getPlanoNome());
                    }
                }
                if (statusHeartbeat.getLimiteDispositivos() != null) {
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave(), String.valueOf(statusHeartbeat.getLimiteDispositivos()));
                }
                if (statusHeartbeat.getLimiteUsuarios() != null) {
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_USUARIOS.getChave(), String.valueOf(statusHeartbeat.getLimiteUsuarios()));
                }
                // Any non-null upgrade status is stored, including a blank one.
                if (statusHeartbeat.getStatusUpgrade() != null) {
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave(), statusHeartbeat.getStatusUpgrade());
                }

                if (statusHeartbeat.getAtualizacao() != null) {
                    log.debug("[UPDATE] Objeto de atualização recebido do servidor: possuiAtualizacao={}, versao={}, modo={}, url={}",
                            statusHeartbeat.getAtualizacao().isPossuiAtualizacao(),
                            statusHeartbeat.getAtualizacao().getVersao(),
                            statusHeartbeat.getAtualizacao().getModoExecucao(),
                            statusHeartbeat.getAtualizacao().getUrlDownload());
                    // Update handling is passed on with the client id from the status.
                    atualizacaoLocalService.processarAtualizacaoRecebida(statusHeartbeat.getClienteId(), statusHeartbeat.getAtualizacao());
                } else {
                    log.debug("[UPDATE] Nenhuma atualização retornada pelo servidor (objeto 'atualizacao' nulo).");
                }

                // Sincronizar modo de trabalho e ativar/desativar integração com o Stocka Admin dinamicamente
                if (statusHeartbeat.getModoTrabalho() != null && !statusHeartbeat.getModoTrabalho().isBlank()) {
                    String modoAtual = obterConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave());
                    String novoModo = statusHeartbeat.getModoTrabalho();
                    // Only a real change of mode switches infrastructure. INTEGRADO stops
                    // messaging for this installation; SOLO restarts it for every active
                    // integration config, each failure logged on its own so one empresa does not
                    // stop the rest. Any other value is stored without touching messaging.
                    if (!novoModo.equalsIgnoreCase(modoAtual)) {
                        log.info("Chaveamento de modo de trabalho detectado via Heartbeat: de '{}' para '{}'", modoAtual, novoModo);
                        salvarConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave(), novoModo);

                        UUID idInstalacao = obterIdInstalacao();
                        if ("INTEGRADO".equalsIgnoreCase(novoModo)) {
                            // With no installation id known, messaging cannot be stopped and only
                            // the mode is recorded.
                            if (idInstalacao != null) {
                                messagingService.pararInfraestrutura(idInstalacao);
                            }
                            log.info("Modo INTEGRADO ativo: infraestrutura de sincronização Stocka Admin pausada.");
                        } else if ("SOLO".equalsIgnoreCase(novoModo)) {
                            configuracaoIntegracaoService.buscarAtivas().forEach(cfg -> {
                                try {
                                    messagingService.inicializarInfraestrutura(cfg);
                                } catch (Exception e) {
                                    log.warn("Falha ao reativar a integração com o Admin para a empresa {}: {}",
                                            cfg.getEmpresa() != null ? cfg.getEmpresa().getId() : null, e.getMessage());
                                }
                            });
                            log.info("Modo SOLO ativo: sincronização com o Stocka Admin reativada.");
                        }
                    }
                }

                // Sincronizar o ERP efetivamente integrado dinamicamente
                if (statusHeartbeat.getIntegracaoErp() != null && !statusHeartbeat.getIntegracaoErp().isBlank()) {
                    String erpAtual = obterConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave());
                    String novoErp = statusHeartbeat.getIntegracaoErp();
                    if (!novoErp.equalsIgnoreCase(erpAtual)) {
                        log.info("Chaveamento de ERP integrado detectado via Heartbeat: de '{}' para '{}'", erpAtual, novoErp);
                        salvarConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave(), novoErp);
                    }
                }
                // Runs even when neither mode nor ERP changed; salvarConfiguracao has already run
                // it after either change.
                configuracaoService.garantirInventarioAvancadoCompativel();

                // Copies remote device status and nicknames into the local table on every
                // heartbeat.
                sincronizarDispositivosComNucleoAdmin();
            }
            log.debug("HTTP Heartbeat enviado com sucesso.");
        } catch (Exception e) {
            log.error("Erro ao enviar HTTP Heartbeat: {}", e.getMessage());
        }
    }

    /**
     * Both clients are tried; if both fail, an empty page is returned instead of an exception.
     */
    public PagedResponseDTO<InstalacaoLocalSaidaDTO> listarInstalacoesPorChaveLicenca(String chaveLicenca) {
        log.debug("Buscando instalações da licença chaveLicenca={} no Nucleo Admin", chaveLicenca);
        try {
            return nucleoAdminClient.listarInstalacoesPorChaveLicenca(chaveLicenca);
        } catch (Exception e) {
            log.warn("Erro ao consultar instalações no Nucleo Admin: {}. Tentando Stocka Admin...", e.getMessage());
            try {
                return stockaAdminClient.listarInstalacoesPorChaveLicenca(chaveLicenca);
            } catch (Exception ex) {
                log.error("Erro ao consultar instalações por chave de licença: {}", ex.getMessage());
                return PagedResponseDTO.<InstalacaoLocalSaidaDTO>builder()
                        .content(Collections.emptyList())
                        .build();
            }
        }
    }

    /**
     * An existing non-removed local device is answered with no remote call: refused if blocked,
     * else authorised with stored counts. Otherwise missing key, token and installation id are
     * filled from configuration, the device is registered remotely, and on success the local
     * record is created or reopened and the new counts stored. Limit reached returns the remote
     * DTO; other refusals and errors become ValidacaoException.
     */
    public ValidacaoDispositivoDTO validarOuRegistrarDispositivoApp(RegistrarDispositivoEntradaDTO dto) {
        log.info("Processando validação/registro de dispositivo do App Stocka: deviceId={}, apelido={}, tipo={}",
                dto.getDeviceId(), dto.getApelido(), dto.getTipo());

        // 1. Verificar se o dispositivo já está registrado localmente
        Optional<DispositivoConectado> dispositivoLocalOpt = dispositivoConectadoRepository.findByDeviceId(dto.getDeviceId());
        // A record marked excluded falls through to remote registration, and on success that same
        // row is reused.
        if (dispositivoLocalOpt.isPresent() && !dispositivoLocalOpt.get().isExcluido()) {
            DispositivoConectado disp = dispositivoLocalOpt.get();
            if ("BLOQUEADO".equalsIgnoreCase(disp.getStatus())) {
                return ValidacaoDispositivoDTO.builder()
                        .autorizado(false)
                        .mensagem("Dispositivo bloqueado pelo administrador")
                        .dispositivoId(disp.getId())
                        .build();
            }
            disp.setUltimoAcesso(LocalDateTime.now());
            if (dto.getApelido() != null && !dto.getApelido().isBlank()) {
                disp.setApelido(dto.getApelido());
            }
            dispositivoConectadoRepository.save(disp);

            // Atualizar contagens do painel de licença
            String ativosStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DISPOSITIVOS_ATIVOS.getChave());
            String limiteStr = obterConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave());
            // Missing counts default to 1 for both active devices and limit.
            int ativos = ativosStr != null ? Integer.parseInt(ativosStr) : 1;
            int limite = limiteStr != null ? Integer.parseInt(limiteStr) : 1;

            return ValidacaoDispositivoDTO.builder()
                    .autorizado(true)
                    .mensagem("Dispositivo autorizado")
                    .dispositivoId(disp.getId())
                    .dispositivosAtivos(ativos)
                    .limiteDispositivos(limite)
                    .build();
        }

        // 2. Não registrado localmente ou está excluído. Preencher dados locais faltantes (chaveLicenca, tokenAcesso, idInstalacao)
        String chaveLicenca = dto.getChaveLicenca();
        if (chaveLicenca == null || chaveLicenca.isBlank()) {
            chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
            dto.setChaveLicenca(chaveLicenca);
        }
        if (dto.getTokenAcesso() == null || dto.getTokenAcesso().isBlank()) {
            dto.setTokenAcesso(obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave()));
        }
        if (dto.getIdInstalacao() == null) {
            dto.setIdInstalacao(obterIdInstalacao());
        }

        // 3. Modo de trabalho local
        String modoTrabalho = obterConfiguracao(ETipoConfiguracao.MODO_TRABALHO.getChave());
        boolean isSolo = (modoTrabalho == null || "SOLO".equalsIgnoreCase(modoTrabalho));

        // 4. Tentar registrar dispositivo no Núcleo Admin diretamente
        try {
            ValidacaoDispositivoDTO validacaoNuvem = null;

            log.info("Validando e registrando dispositivo diretamente no Núcleo Admin: deviceId={}, apelido={}, chave={}", 
                    dto.getDeviceId(), dto.getApelido(), chaveLicenca);
            // ValidacaoException from the first client passes straight through so limit and
            // validation errors reach the caller; other errors try stockaAdminClient, and if that
            // also fails the first client's error is rethrown.
            try {
                validacaoNuvem = nucleoAdminClient.registrarDispositivo(dto, "STOCKA_LOCAL", dto.getTokenAcesso());
            } catch (ValidacaoException ve) {
                throw ve; // Repassar limites e validações
            } catch (Exception e) {
                log.warn("Tentativa direta no Núcleo Admin retornou erro: {}. Tentando Stocka Admin como alternativa...", e.getMessage());
                try {
                    validacaoNuvem = stockaAdminClient.registrarDispositivoApp(dto);
                } catch (Exception ex2) {
                    throw e; // Repassar o erro original do Núcleo Admin
                }
            }

            // Limit reached is returned as a normal DTO with plan data so the app can show counts;
            // a message containing 'bloqueado' becomes DISPOSITIVO_BLOQUEADO; anything else,
            // including a null answer, becomes DISPOSITIVO_NAO_REGISTRADO.
            if (validacaoNuvem == null || !validacaoNuvem.isAutorizado()) {
                if (validacaoNuvem != null && validacaoNuvem.isLimiteAtingido()) {
                    log.warn("Limite de dispositivos atingido para a licença: {}/{}",
                            validacaoNuvem.getDispositivosAtivos(),
                            validacaoNuvem.getLimiteDispositivos());
                    enriquecerComPlanoELimites(validacaoNuvem);
                    return validacaoNuvem;
                }
                if (validacaoNuvem != null && validacaoNuvem.getMensagem() != null && validacaoNuvem.getMensagem().toLowerCase().contains("bloqueado")) {
                    throw new ValidacaoException(EValidacao.DISPOSITIVO_BLOQUEADO);
                }
                throw new ValidacaoException(EValidacao.DISPOSITIVO_NAO_REGISTRADO);
            }

            // 5. Sucesso na nuvem: registrar na base local (reaproveita o registro excluído, se houver)
            DispositivoConectado novo = dispositivoLocalOpt.orElseGet(() ->
                    DispositivoConectado.builder()
                            .deviceId(dto.getDeviceId())
                            .criadoEm(LocalDateTime.now())
                            .build());
            // Reabrir o registro como ATIVO
            boolean apelidoInformado = dto.getApelido() != null && !dto.getApelido().isBlank();
            // A given nickname replaces the stored one; otherwise an existing nickname stays and
            // only a new record gets 'Dispositivo'.
            if (apelidoInformado) {
                novo.setApelido(dto.getApelido());
            } else if (novo.getApelido() == null) {
                novo.setApelido("Dispositivo");
            }
            // Type is overwritten every time, defaulting to OUTRO, and the tag is cleared, so a
            // reopened record loses any earlier tag.
            novo.setTipo(dto.getTipo() != null ? dto.getTipo() : "OUTRO");
            novo.aplicarStatus("ATIVO");
            novo.setTag(null);
            novo.setUltimoAcesso(LocalDateTime.now());
            dispositivoConectadoRepository.save(novo);

            // Atualizar painel de licença local
            if (validacaoNuvem.getDispositivosAtivos() > 0) {
                // Counts of zero are not stored, so an answer without counts keeps the previous
                // values.
                salvarConfiguracao(ETipoConfiguracao.LICENCA_DISPOSITIVOS_ATIVOS.getChave(), String.valueOf(validacaoNuvem.getDispositivosAtivos()));
            }
            if (validacaoNuvem.getLimiteDispositivos() > 0) {
                salvarConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave(), String.valueOf(validacaoNuvem.getLimiteDispositivos()));
            }
            if (validacaoNuvem.getLicencaChave() != null && !validacaoNuvem.getLicencaChave().isBlank()) {
                salvarConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave(), validacaoNuvem.getLicencaChave());
            }

            // dispositivoId is the local record's id, not the remote one; the mode defaults to
            // SOLO when none is stored.
            return ValidacaoDispositivoDTO.builder()
                    .autorizado(true)
                    .mensagem(validacaoNuvem.getMensagem() != null ? validacaoNuvem.getMensagem() : "Dispositivo autorizado")
                    .dispositivoId(novo.getId())
                    .licencaId(validacaoNuvem.getLicencaId())
                    .licencaChave(validacaoNuvem.getLicencaChave() != null ? validacaoNuvem.getLicencaChave() : chaveLicenca)
                    .dispositivosAtivos(validacaoNuvem.getDispositivosAtivos())
                    .limiteDispositivos(validacaoNuvem.getLimiteDispositivos())
                    .licencaStatus("ATIVO")
                    .modoTrabalho(modoTrabalho != null ? modoTrabalho : "SOLO")
                    .integracaoErp(obterConfiguracao(ETipoConfiguracao.INTEGRACAO_ERP.getChave()))
                    .build();

        } catch (ValidacaoException e) {
            log.warn("Dispositivo não autorizado/inválido: {}", e.getMessage());
            throw e;
        } catch (Exception e) {
            log.error("Erro ao validar dispositivo na nuvem: {}", e.getMessage());
            // Any non-validation error, such as a failure while saving locally, is wrapped as
            // FALHA_VALIDACAO_DISPOSITIVO with the original message.
            throw new ValidacaoException(EValidacao.FALHA_VALIDACAO_DISPOSITIVO, e.getMessage());
        }
    }

    /**
     * Builds the license's device list: remote records first, each also upserted into the local
     * table, then local records whose deviceId the remote list lacks, shown as EXCLUIDO or
     * NAO_REGISTRADO. An empty remote page lists local records with those derived statuses; no
     * key, a null answer or an error lists local records with their stored status. Only the first
     * page of 100 is read.
     */
    public List<DispositivoLicencaSaidaDTO> listarTodosDispositivosLicenca() {
        String chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());

        if (chaveLicenca != null && !chaveLicenca.isBlank()) {
            try {
                PagedResponseDTO<DispositivoDTO> res = nucleoAdminClient.getDispositivosPorChaveLicenca(chaveLicenca, 0, 100);
                if (res != null && res.getContent() != null && !res.getContent().isEmpty()) {
                    List<DispositivoLicencaSaidaDTO> lista = new ArrayList<>();
                    Set<String> nuvemDeviceIds = new HashSet<>();
                    
                    for (DispositivoDTO dtoNuvem : res.getContent()) {
                        if (dtoNuvem.getDeviceId() == null) continue;
                        // deviceIds are compared trimmed and lower-cased, so a remote ' ABC ' and
                        // a local 'abc' count as the same in the pass below; the repository lookup
                        // on the next line uses the raw value.
                        nuvemDeviceIds.add(dtoNuvem.getDeviceId().trim().toLowerCase());
                        
                        Optional<DispositivoConectado> dispLocalOpt = dispositivoConectadoRepository.findByDeviceId(dtoNuvem.getDeviceId());
                        DispositivoConectado disp = dispLocalOpt.orElseGet(() -> DispositivoConectado.builder()
                                .deviceId(dtoNuvem.getDeviceId())
                                .apelido(dtoNuvem.getApelido() != null ? dtoNuvem.getApelido() : "Dispositivo")
                                .tipo(dtoNuvem.getTipo() != null ? dtoNuvem.getTipo() : "OUTRO")
                                .status(dtoNuvem.getStatus() != null ? dtoNuvem.getStatus().toUpperCase() : "ATIVO")
                                .tag(dtoNuvem.getTag())
                                .ultimoAcesso(dtoNuvem.getUltimoAcesso() != null ? dtoNuvem.getUltimoAcesso() : LocalDateTime.now())
                                .criadoEm(dtoNuvem.getRegistradoEm() != null ? dtoNuvem.getRegistradoEm() : LocalDateTime.now())
                                .build());
                                
                        // Remote state wins for status, deletion time, tag, nickname and last
                        // access; null remote values keep local ones, except status, which is
                        // always handed to aplicarStatus.
                        disp.aplicarStatus(dtoNuvem.getStatus());
                        if (dtoNuvem.getExcluidoEm() != null) {
                            disp.setExcluidoEm(dtoNuvem.getExcluidoEm());
                        }
                        disp.setTag(dtoNuvem.getTag() != null ? dtoNuvem.getTag() : disp.getTag());
                        if (dtoNuvem.getApelido() != null) {
                            disp.setApelido(dtoNuvem.getApelido());
                        }
                        if (dtoNuvem.getUltimoAcesso() != null) {
                            disp.setUltimoAcesso(dtoNuvem.getUltimoAcesso());
                        }
                        dispositivoConectadoRepository.save(disp);
                        
                        // Rows show the remote fields; the id falls back to the local one only
                        // when the remote record has none.
                        lista.add(DispositivoLicencaSaidaDTO.builder()
                                .id(dtoNuvem.getId() != null ? dtoNuvem.getId() : disp.getId())
                                .deviceId(dtoNuvem.getDeviceId())
                                .apelido(dtoNuvem.getApelido())
                                .tipo(dtoNuvem.getTipo())
                                .status(dtoNuvem.getStatus())
                                .tag(dtoNuvem.getTag())
                                .registradoEm(dtoNuvem.getRegistradoEm())
                                .ultimoAcesso(dtoNuvem.getUltimoAcesso())
                                .excluidoEm(dtoNuvem.getExcluidoEm() != null ? dtoNuvem.getExcluidoEm() : disp.getExcluidoEm())
                                .build());
                    }
                    
                    // Consistência: mostrar também deviceIds presentes localmente que não aparecem na resposta da nuvem.
                    List<DispositivoConectado> locais = dispositivoConectadoRepository.findAll();
                    for (DispositivoConectado local : locais) {
                        if (local.getDeviceId() == null) continue;
                        if (!nuvemDeviceIds.contains(local.getDeviceId().trim().toLowerCase())) {
                            lista.add(DispositivoLicencaSaidaDTO.builder()
                                    .id(local.getId())
                                    .deviceId(local.getDeviceId())
                                    .apelido(local.getApelido() != null ? local.getApelido() : "Dispositivo")
                                    .tipo(local.getTipo() != null ? local.getTipo() : "OUTRO")
                                    .status(statusDispositivoSemRegistroNaLicenca(local))
                                    .tag(local.getTag())
                                    .registradoEm(local.getCriadoEm())
                                    .ultimoAcesso(local.getUltimoAcesso())
                                    .excluidoEm(local.getExcluidoEm())
                                    .build());
                        }
                    }
                    return lista;
                } else if (res != null && (res.getContent() == null || res.getContent().isEmpty())) {
                    return dispositivoConectadoRepository.findAll().stream()
                            .map(d -> DispositivoLicencaSaidaDTO.builder()
                                    .id(d.getId())
                                    .deviceId(d.getDeviceId())
                                    .apelido(d.getApelido())
                                    .tipo(d.getTipo())
                                    .status(statusDispositivoSemRegistroNaLicenca(d))
                                    .tag(d.getTag())
                                    .registradoEm(d.getCriadoEm())
                                    .ultimoAcesso(d.getUltimoAcesso())
                                    .excluidoEm(d.getExcluidoEm())
                                    .build())
                            .toList();
                }
            } catch (Exception e) {
                log.warn("Erro ao buscar dispositivos no Núcleo Admin: {}. Usando base local...", e.getMessage());
            }
        }

        // Used when no key is stored, the remote call failed, or it returned null; statuses come
        // from the local table as stored.
        return dispositivoConectadoRepository.findAll().stream()
                .map(d -> DispositivoLicencaSaidaDTO.builder()
                        .id(d.getId())
                        .deviceId(d.getDeviceId())
                        .apelido(d.getApelido())
                        .tipo(d.getTipo())
                        .status(d.getStatus())
                        .tag(d.getTag())
                        .registradoEm(d.getCriadoEm())
                        .ultimoAcesso(d.getUltimoAcesso())
                        .excluidoEm(d.getExcluidoEm())
                        .build())
                .toList();
    }

    /**
     * Status local de um dispositivo que não aparece na listagem oficial da licença.
     */
    private String statusDispositivoSemRegistroNaLicenca(DispositivoConectado local) {
        return local.isExcluido() ? "EXCLUIDO" : "NAO_REGISTRADO";
    }

    /**
     * Prepares a device replacement request: fills the key from configuration, accepts
     * dispositivoIdVelho when dispositivoId is missing, and derives deviceId and dispositivoId
     * from each other through the local table before sending it with the installation token. There
     * is no retry; errors reach the caller.
     */
    public SolicitarSubstituicaoDispositivoSaidaDTO solicitarSubstituicaoDispositivo(SolicitarSubstituicaoDispositivoEntradaDTO dto) {
        String chaveLicenca = dto.getChaveLicenca();
        if (chaveLicenca == null || chaveLicenca.isBlank()) {
            chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
            dto.setChaveLicenca(chaveLicenca);
        }
        // Compatibilidade: aceitar "dispositivoIdVelho" alternativamente
        if (dto.getDispositivoId() == null && dto.getDispositivoIdVelho() != null) {
            // Taken first so the deviceId lookup below can use it; only when still missing is the
            // id looked up by deviceId. Either lookup leaves its field null when nothing matches
            // locally.
            dto.setDispositivoId(dto.getDispositivoIdVelho());
        }
        // Completar deviceId e dispositivoId um a partir do outro pela base local
        if (dto.getDeviceId() == null && dto.getDispositivoId() != null) {
            dispositivoConectadoRepository.findById(dto.getDispositivoId())
                    .ifPresent(d -> dto.setDeviceId(d.getDeviceId()));
        }
        if (dto.getDispositivoId() == null && dto.getDeviceId() != null && !dto.getDeviceId().isBlank()) {
            dispositivoConectadoRepository.findByDeviceId(dto.getDeviceId())
                    .ifPresent(d -> dto.setDispositivoId(d.getId()));
        }
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());

        log.info("Solicitando substituição de dispositivo no Núcleo Admin: dispositivoId={}, deviceId={}",
                dto.getDispositivoId(), dto.getDeviceId());
        return nucleoAdminClient.solicitarSubstituicaoDispositivo(dto, "STOCKA_LOCAL", tokenAcesso);
    }

    /**
     * Confirms a replacement by token through nucleoAdminClient; if authorised, upserts the new
     * device as ATIVO with the SUBSTITUTO tag and default nickname and type, runs a device sync so
     * local rows take their remote state, and stores the active count. A refusal or null answer
     * throws SUBSTITUICAO_DISPOSITIVO_INVALIDA.
     */
    @Transactional
    public ValidacaoDispositivoDTO confirmarSubstituicaoDispositivo(ConfirmarSubstituicaoDispositivoEntradaDTO dto) {
        log.info("Processando confirmação de substituição de dispositivo via QR Code: novoDeviceId={}, token={}",
                dto.getDeviceId(), dto.getTokenSubstituicao());

        // 1. Confirmar diretamente no Núcleo Admin
        ValidacaoDispositivoDTO validacao = nucleoAdminClient.confirmarSubstituicaoDispositivo(dto);

        if (validacao != null && validacao.isAutorizado()) {
            DispositivoConectado novo = dispositivoConectadoRepository.findByDeviceId(dto.getDeviceId())
                    .orElseGet(() -> DispositivoConectado.builder()
                            .deviceId(dto.getDeviceId())
                            .criadoEm(LocalDateTime.now())
                            .build());
            novo.setApelido(dto.getApelido() != null && !dto.getApelido().isBlank() ? dto.getApelido() : "Dispositivo Substituto");
            novo.setTipo(dto.getTipo() != null ? dto.getTipo() : "COLETOR");
            novo.aplicarStatus("ATIVO");
            novo.setTag("SUBSTITUTO");
            novo.setUltimoAcesso(LocalDateTime.now());
            dispositivoConectadoRepository.save(novo);

            // Sincronizar com o Núcleo Admin para garantir limpeza e coerência
            sincronizarDispositivosComNucleoAdmin();
            
            // Atualizar os dispositivos ativos na configuração da licença local
            if (validacao.getDispositivosAtivos() > 0) {
                // Zero is not stored, so an answer without a count keeps the previous value.
                salvarConfiguracao(ETipoConfiguracao.LICENCA_DISPOSITIVOS_ATIVOS.getChave(), String.valueOf(validacao.getDispositivosAtivos()));
            }
            return validacao;
        }

        throw new ValidacaoException(EValidacao.SUBSTITUICAO_DISPOSITIVO_INVALIDA);
    }

    /**
     * Changes status remotely with the installation token, applies the returned status to the
     * local record with the same deviceId and runs a full device sync. Remote errors reach the
     * caller; an answer without deviceId skips the local updates.
     */
    public DispositivoDTO alterarStatusDispositivo(UUID id, AlterarStatusDispositivoDTO dto) {
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());

        log.info("Alterando status do dispositivo no Núcleo Admin: id={}, novoStatus={}", id, dto.getStatus());
        DispositivoDTO resultado = nucleoAdminClient.alterarStatusDispositivo(id, dto, tokenAcesso);

        if (resultado != null && resultado.getDeviceId() != null) {
            dispositivoConectadoRepository.findByDeviceId(resultado.getDeviceId())
                    .ifPresent(disp -> {
                        disp.aplicarStatus(resultado.getStatus());
                        dispositivoConectadoRepository.save(disp);
                    });
            sincronizarDispositivosComNucleoAdmin();
        }

        return resultado;
    }

    /**
     * Soft delete in one transaction: finds the device remotely by id and locally by id or remote
     * deviceId, refuses while the remote record is ATIVO, deletes it remotely unless already
     * EXCLUIDO, and marks the local row EXCLUIDO. Example: a device only known locally is just
     * marked EXCLUIDO; a remote ATIVO device throws DISPOSITIVO_ATIVO_NAO_REMOVE and nothing
     * changes.
     */
    @Transactional
    public void removerDispositivo(UUID id) {
        log.info("Processando solicitação de remoção (exclusão lógica) de dispositivo: id={}", id);

        // Localizar o dispositivo na licença e na base local (tabela dispositivo_conectado)
        DispositivoDTO naNuvem = buscarDispositivoNaLicenca(id, null);
        // id may be a local or a remote id, so both lookups are tried.
        DispositivoConectado local = dispositivoConectadoRepository.findById(id)
                .or(() -> naNuvem != null && naNuvem.getDeviceId() != null
                        ? dispositivoConectadoRepository.findByDeviceId(naNuvem.getDeviceId())
                        : Optional.empty())
                .orElse(null);

        // When the id matched only locally, the remote record is searched again by the local
        // deviceId.
        DispositivoDTO registroNuvem = naNuvem != null ? naNuvem
                : (local != null ? buscarDispositivoNaLicenca(null, local.getDeviceId()) : null);

        if (local == null && registroNuvem == null) {
            throw new ValidacaoException(EValidacao.DISPOSITIVO_NAO_ENCONTRADO);
        }

        // Used only in the error message; registroNuvem cannot be null here when local is null,
        // because of the check above.
        String apelido = local != null ? local.getApelido() : registroNuvem.getApelido();

        // Um dispositivo ativo não pode ser removido antes de ser bloqueado.
        if (registroNuvem != null && "ATIVO".equalsIgnoreCase(registroNuvem.getStatus())) {
            throw new ValidacaoException(EValidacao.DISPOSITIVO_ATIVO_NAO_REMOVE, apelido != null ? apelido : "");
        }

        // Excluir no Núcleo Admin quando o registro oficial ainda não está excluído.
        if (registroNuvem != null && !"EXCLUIDO".equalsIgnoreCase(registroNuvem.getStatus())) {
            // Remote deletion runs before the local update, so a remote refusal throws and leaves
            // the local row unchanged.
            excluirNoNucleoAdmin(registroNuvem);
        }

        // Exclusão lógica: o registro local é mantido para auditoria.
        if (local != null) {
            local.aplicarStatus("EXCLUIDO");
            dispositivoConectadoRepository.save(local);
            log.info("Dispositivo deviceId={} marcado como EXCLUIDO na base local (mantido para auditoria).",
                    local.getDeviceId());
        }
    }

    /**
     * Executa a exclusão no Núcleo Admin usando o token de instalação
     * deste cliente. Recusa do serviço central vira {@link ValidacaoException} com a
     * mensagem original; falha de comunicação vira mensagem amigável.
     */
    private void excluirNoNucleoAdmin(DispositivoDTO registroNuvem) {
        try {
            String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());
            // Deletes by remote id when known, otherwise by deviceId.
            if (registroNuvem.getId() != null) {
                nucleoAdminClient.removerDispositivo(registroNuvem.getId(), tokenAcesso);
            } else {
                nucleoAdminClient.removerDispositivoPorDeviceId(registroNuvem.getDeviceId(), tokenAcesso);
            }
        } catch (ExceptionAbstract e) {
            log.warn("Núcleo Admin recusou a remoção do dispositivo {}: {}",
                    registroNuvem.getDeviceId(), e.getMensagem());
            throw new ValidacaoException(EValidacao.FALHA_REMOVER_DISPOSITIVO, e.getMensagem());
        } catch (Exception e) {
            log.warn("Falha ao remover dispositivo {} no Núcleo Admin: {}",
                    registroNuvem.getDeviceId(), e.getMessage());
            throw new ValidacaoException(EValidacao.FALHA_REMOVER_DISPOSITIVO,
                    "servidor central indisponível. Tente de novo em instantes.");
        }
    }

    /**
     * Consulta os dispositivos da licença no Núcleo Admin e localiza o registro pelo id
     * ou pelo deviceId. Sem chave de licença retorna null; falha de comunicação
     * vira {@link ValidacaoException}.
     */
    private DispositivoDTO buscarDispositivoNaLicenca(UUID id, String deviceId) {
        String chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
        if (chaveLicenca == null || chaveLicenca.isBlank()) {
            return null;
        }
        try {
            PagedResponseDTO<DispositivoDTO> res =
                    nucleoAdminClient.getDispositivosPorChaveLicenca(chaveLicenca, 0, 100);
            if (res == null || res.getContent() == null) {
                return null;
            }
            // Matches the id exactly or the deviceId ignoring case; only the first page of 100
            // devices is searched.
            return res.getContent().stream()
                    .filter(d -> (id != null && id.equals(d.getId()))
                            || (deviceId != null && deviceId.equalsIgnoreCase(d.getDeviceId())))
                    .findFirst()
                    .orElse(null);
        } catch (Exception e) {
            log.warn("Não foi possível consultar os dispositivos da licença no Núcleo Admin: {}",
                    e.getMessage());
            throw new ValidacaoException(EValidacao.FALHA_REMOVER_DISPOSITIVO,
                    "servidor central indisponível. Tente de novo em instantes.");
        }
    }

    /**
     * Registers a device the license does not know yet, with no local shortcut and no second
     * client: any remote error becomes FALHA_VALIDACAO_DISPOSITIVO. Missing key, token and
     * installation id come from configuration. When authorised, the local record is upserted as
     * ATIVO and a device sync runs; a refusal throws with the remote message.
     */
    @Transactional
    public ValidacaoDispositivoDTO cadastrarDispositivoNaoRegistrado(RegistrarDispositivoEntradaDTO dto) {
        log.info("Cadastrando dispositivo não registrado no Núcleo Admin: deviceId={}, apelido={}", dto.getDeviceId(), dto.getApelido());

        String chaveLicenca = dto.getChaveLicenca();
        if (chaveLicenca == null || chaveLicenca.isBlank()) {
            chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
            dto.setChaveLicenca(chaveLicenca);
        }
        if (dto.getTokenAcesso() == null || dto.getTokenAcesso().isBlank()) {
            dto.setTokenAcesso(obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave()));
        }
        if (dto.getIdInstalacao() == null) {
            dto.setIdInstalacao(obterIdInstalacao());
        }
        if (dto.getApelido() == null || dto.getApelido().isBlank()) {
            // The default nickname uses the first six characters of a deviceId longer than six,
            // otherwise 'Novo'. Example: 'a1b2c3d4' gives 'Dispositivo a1b2c3' and 'abc' gives
            // 'Dispositivo Novo'.
            dto.setApelido("Dispositivo " + (dto.getDeviceId() != null && dto.getDeviceId().length() > 6 ? dto.getDeviceId().substring(0, 6) : "Novo"));
        }

        ValidacaoDispositivoDTO validacaoNuvem = null;
        try {
            validacaoNuvem = nucleoAdminClient.registrarDispositivo(dto, "STOCKA_LOCAL", dto.getTokenAcesso());
        } catch (Exception e) {
            log.error("Erro ao registrar dispositivo no Núcleo Admin: {}", e.getMessage());
            throw new ValidacaoException(EValidacao.FALHA_VALIDACAO_DISPOSITIVO, "Erro ao registrar no Núcleo Admin: " + e.getMessage());
        }

        if (validacaoNuvem != null && validacaoNuvem.isAutorizado()) {
            DispositivoConectado disp = dispositivoConectadoRepository.findByDeviceId(dto.getDeviceId())
                    .orElseGet(() -> DispositivoConectado.builder()
                            .deviceId(dto.getDeviceId())
                            .criadoEm(LocalDateTime.now())
                            .build());
            
            disp.setApelido(dto.getApelido());
            // Type is only overwritten when given; an existing row keeps its type otherwise.
            if (dto.getTipo() != null) {
                disp.setTipo(dto.getTipo());
            }
            disp.aplicarStatus("ATIVO");
            disp.setUltimoAcesso(LocalDateTime.now());
            dispositivoConectadoRepository.save(disp);

            sincronizarDispositivosComNucleoAdmin();
            return validacaoNuvem;
        }

        String msg = (validacaoNuvem != null && validacaoNuvem.getMensagem() != null) ? validacaoNuvem.getMensagem() : "Não foi possível cadastrar o dispositivo na licença.";
        throw new ValidacaoException(EValidacao.FALHA_VALIDACAO_DISPOSITIVO, msg);
    }

    /**
     * Never throws: a blank token yields INVALIDO and any remote failure yields ERRO, both with
     * concluido false.
     */
    public StatusSubstituicaoDTO verificarStatusSubstituicao(String token) {
        if (token == null || token.isBlank()) {
            return StatusSubstituicaoDTO.builder().status("INVALIDO").concluido(false).build();
        }
        try {
            return nucleoAdminClient.verificarStatusSubstituicao(token);
        } catch (Exception e) {
            log.warn("Falha ao consultar status de substituição do token {}: {}", token, e.getMessage());
            return StatusSubstituicaoDTO.builder().status("ERRO").concluido(false).build();
        }
    }

    /**
     * Returns every row, including those marked excluded.
     */
    public List<DispositivoConectado> listarDispositivosConectados() {
        return dispositivoConectadoRepository.findAll();
    }

    /**
     * Looks up by deviceId first, then by local primary key when the text is a UUID; null for
     * blank input, no match, or text that is neither.
     */
    public DispositivoConectado buscarDispositivoLocal(String identificador) {
        if (identificador == null || identificador.isBlank()) {
            return null;
        }
        Optional<DispositivoConectado> opt = dispositivoConectadoRepository.findByDeviceId(identificador);
        if (opt.isPresent()) {
            return opt.get();
        }

        try {
            UUID uuid = UUID.fromString(identificador);
            return dispositivoConectadoRepository.findById(uuid).orElse(null);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Local-only login gate: unknown, excluded and blocked devices throw distinct
     * ValidacaoException codes in that order, and an accepted device gets its last access time
     * updated. No remote call is made.
     */
    public void validarDispositivoNoLogin(String deviceId) {
        DispositivoConectado disp = buscarDispositivoLocal(deviceId);
        if (disp == null) {
            log.warn("Login com dispositivo não registrado: {}", deviceId);
            throw new ValidacaoException(EValidacao.DISPOSITIVO_NAO_REGISTRADO);
        }

        if (disp.isExcluido()) {
            log.warn("Login recusado: dispositivo {} foi removido da licença", disp.getDeviceId());
            throw new ValidacaoException(EValidacao.DISPOSITIVO_EXCLUIDO);
        }

        if ("BLOQUEADO".equalsIgnoreCase(disp.getStatus())) {
            log.warn("Login bloqueado: dispositivo {} está bloqueado pelo administrador", disp.getDeviceId());
            throw new ValidacaoException(EValidacao.DISPOSITIVO_BLOQUEADO);
        }

        disp.setUltimoAcesso(LocalDateTime.now());
        dispositivoConectadoRepository.save(disp);
    }

    /**
     * An unknown or excluded device is registered through validarOuRegistrarDispositivoApp when
     * registration data is sent; a locally blocked one is refused; otherwise the remote list is
     * checked for a block or removal, which is copied locally and refused. Remote errors are
     * ignored and the device is accepted, so devices keep working while the server is unreachable.
     */
    public ValidacaoDispositivoDTO processarHeartbeatDispositivo(String deviceId, RegistrarDispositivoEntradaDTO dados) {
        log.debug("[HEARTBEAT DISPOSITIVO] Recebido heartbeat para deviceId: {}", deviceId);
        if (deviceId == null || deviceId.isBlank()) {
            return ValidacaoDispositivoDTO.builder().autorizado(false).mensagem("Identificador do dispositivo não informado").build();
        }

        // 1. Verificar registro local
        DispositivoConectado disp = buscarDispositivoLocal(deviceId);
        if (disp == null || disp.isExcluido()) {
            // Se não existe localmente, validamos via registro na nuvem se tivermos dados
            if (dados != null && dados.getDeviceId() != null) {
                // This route may throw ValidacaoException on refusal, unlike the DTO answers
                // returned below.
                return validarOuRegistrarDispositivoApp(dados);
            }
            return ValidacaoDispositivoDTO.builder().autorizado(false).mensagem("Dispositivo não registrado nesta instalação").build();
        }

        if ("BLOQUEADO".equalsIgnoreCase(disp.getStatus())) {
            return ValidacaoDispositivoDTO.builder()
                    .autorizado(false)
                    .mensagem("Dispositivo bloqueado pelo administrador")
                    .dispositivoId(disp.getId())
                    .build();
        }

        try {
            String chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
            if (chaveLicenca != null && !chaveLicenca.isBlank()) {
                PagedResponseDTO<DispositivoDTO> res = nucleoAdminClient.getDispositivosPorChaveLicenca(chaveLicenca, 0, 100);
                if (res != null && res.getContent() != null) {
                    for (DispositivoDTO dtoNuvem : res.getContent()) {
                        // Both BLOQUEADO and EXCLUIDO are answered with the same blocked message;
                        // the loop stops at the first deviceId match.
                        if (disp.getDeviceId().equalsIgnoreCase(dtoNuvem.getDeviceId())) {
                            if ("BLOQUEADO".equalsIgnoreCase(dtoNuvem.getStatus()) || "EXCLUIDO".equalsIgnoreCase(dtoNuvem.getStatus())) {
                                log.warn("[HEARTBEAT DISPOSITIVO] Bloqueio/remoção do dispositivo confirmado no Núcleo Admin: {}", disp.getDeviceId());
                                disp.aplicarStatus(dtoNuvem.getStatus());
                                dispositivoConectadoRepository.save(disp);
                                return ValidacaoDispositivoDTO.builder()
                                        .autorizado(false)
                                        .mensagem("Dispositivo bloqueado pelo administrador")
                                        .dispositivoId(disp.getId())
                                        .build();
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.debug("Consulta ao NA no heartbeat do dispositivo não disponível: {}", e.getMessage());
        }

        disp.setUltimoAcesso(LocalDateTime.now());
        dispositivoConectadoRepository.save(disp);
        // licencaStatus is set to ATIVO here without reading the stored status; plan and limits
        // are added from configuration.
        ValidacaoDispositivoDTO validacao = ValidacaoDispositivoDTO.builder()
                .autorizado(true)
                .mensagem("Dispositivo ativo e sincronizado")
                .dispositivoId(disp.getId())
                .licencaStatus("ATIVO")
                .dataUltimaVerificacao(obterConfiguracao(ETipoConfiguracao.LICENCA_DATA_ULTIMA_VERIFICACAO.getChave()))
                .build();
        enriquecerComPlanoELimites(validacao);
        return validacao;
    }


    /**
     * Copies remote status and nickname onto existing local rows with the same deviceId; remote
     * devices without a local row are not created. Only the first 100 are read, and any error is
     * logged at debug level and ignored, so callers never fail because of it.
     */
    public void sincronizarDispositivosComNucleoAdmin() {
        try {
            String chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
            if (chaveLicenca == null || chaveLicenca.isBlank()) return;

            PagedResponseDTO<DispositivoDTO> res = nucleoAdminClient.getDispositivosPorChaveLicenca(chaveLicenca, 0, 100);
            if (res != null && res.getContent() != null) {
                for (DispositivoDTO dtoNuvem : res.getContent()) {
                    if (dtoNuvem.getDeviceId() == null) continue;
                    Optional<DispositivoConectado> dispLocalOpt = dispositivoConectadoRepository.findByDeviceId(dtoNuvem.getDeviceId());
                    if (dispLocalOpt.isPresent()) {
                        DispositivoConectado disp = dispLocalOpt.get();
                        boolean modificado = false;
                        // Status is compared ignoring case and the nickname exactly; the row is
                        // saved only when one of them changed.
                        if (dtoNuvem.getStatus() != null && !dtoNuvem.getStatus().equalsIgnoreCase(disp.getStatus())) {
                            log.info("[HEARTBEAT SISTEMA] Status do dispositivo sincronizado: deviceId={}, anterior={}, novo={}",
                                    disp.getDeviceId(), disp.getStatus(), dtoNuvem.getStatus());
                            disp.aplicarStatus(dtoNuvem.getStatus());
                            modificado = true;
                        }
                        if (dtoNuvem.getApelido() != null && !dtoNuvem.getApelido().equals(disp.getApelido())) {
                            disp.setApelido(dtoNuvem.getApelido());
                            modificado = true;
                        }
                        if (modificado) {
                            dispositivoConectadoRepository.save(disp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.debug("Não foi possível sincronizar lista de dispositivos no heartbeat: {}", e.getMessage());
        }
    }

    /**
     * Reports whether a device exists for this installation. When missing or excluded locally, it
     * searches the license list by deviceId and, if found, saves a new local row from it. A found
     * device is authorised unless its status is BLOQUEADO.
     */
    public ConsultaDispositivoSaidaDTO consultarDispositivo(String deviceId) {
        log.debug("[CONSULTA DISPOSITIVO] Verificando existência prévia de dispositivo: {}", deviceId);
        if (deviceId == null || deviceId.isBlank()) {
            return ConsultaDispositivoSaidaDTO.builder()
                    .existe(false)
                    .cadastrado(false)
                    .autorizado(false)
                    .mensagem("Identificador do dispositivo não informado.")
                    .build();
        }

        // 1. Buscar no registro local
        DispositivoConectado disp = buscarDispositivoLocal(deviceId);

        // 2. Se não existir localmente ou foi removido, buscar na nuvem
        // e, se encontrado, gravar um novo registro local a partir dele.
        if (disp == null || disp.isExcluido()) {
            try {
                String chaveLicenca = obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
                if (chaveLicenca != null && !chaveLicenca.isBlank()) {
                    PagedResponseDTO<DispositivoDTO> res = nucleoAdminClient.getDispositivosPorChaveLicenca(chaveLicenca, 0, 100);
                    if (res != null && res.getContent() != null) {
                        for (DispositivoDTO dtoNuvem : res.getContent()) {
                            // deviceId compared ignoring case against the first page of the remote
                            // list.
                            if (deviceId.equalsIgnoreCase(dtoNuvem.getDeviceId())) {
                                DispositivoConectado novo = DispositivoConectado.builder()
                                        .deviceId(dtoNuvem.getDeviceId())
                                        .apelido(dtoNuvem.getApelido() != null ? dtoNuvem.getApelido() : "Dispositivo Mobile")
                                        .tipo(dtoNuvem.getTipo() != null ? dtoNuvem.getTipo() : "OUTRO")
                                        .status(dtoNuvem.getStatus() != null ? dtoNuvem.getStatus().toUpperCase() : "ATIVO")
                                        .ultimoAcesso(LocalDateTime.now())
                                        .criadoEm(LocalDateTime.now())
                                        .build();
                                disp = dispositivoConectadoRepository.save(novo);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                log.debug("Consulta ao NA indisponível durante consulta de dispositivo: {}", e.getMessage());
            }
        }

        // Unknown both locally and remotely: answered as not registered, with plan and limits so
        // the app can show the remaining capacity.
        if (disp == null) {
            ConsultaDispositivoSaidaDTO naoCadastrado = ConsultaDispositivoSaidaDTO.builder()
                    .existe(false)
                    .cadastrado(false)
                    .autorizado(false)
                    .deviceId(deviceId)
                    .mensagem("Dispositivo não cadastrado nesta instalação. Realize o registro antes de prosseguir.")
                    .licencaStatus("ATIVO")
                    .build();
            enriquecerConsultaComLimites(naoCadastrado);
            return naoCadastrado;
        }

        // Only BLOQUEADO refuses; the status is upper-cased for display and defaults to ATIVO when
        // null.
        boolean bloqueado = "BLOQUEADO".equalsIgnoreCase(disp.getStatus());
        ConsultaDispositivoSaidaDTO dto = ConsultaDispositivoSaidaDTO.builder()
                .existe(true)
                .cadastrado(true)
                .autorizado(!bloqueado)
                .status(disp.getStatus() != null ? disp.getStatus().toUpperCase() : "ATIVO")
                .dispositivoId(disp.getId())
                .deviceId(disp.getDeviceId())
                .apelido(disp.getApelido())
                .tipo(disp.getTipo())
                .mensagem(bloqueado ? "Dispositivo bloqueado pelo administrador." : "Dispositivo cadastrado e autorizado.")
                .licencaStatus("ATIVO")
                .build();
        enriquecerConsultaComLimites(dto);
        return dto;
    }

    /**
     * Fills plan, limits and counts from configuration, ignoring numbers that do not parse, and
     * reports every user as active. Billing type: both limits above 0 gives MULTIPLO_CALCULO, only
     * a user limit gives POR_USUARIO, otherwise POR_DISPOSITIVO. Example: user limit 5 and device
     * limit 0 give POR_USUARIO; neither set gives POR_DISPOSITIVO.
     */
    private void enriquecerConsultaComLimites(ConsultaDispositivoSaidaDTO dto) {
        if (dto == null) return;

        String plano = obterConfiguracao(ETipoConfiguracao.LICENCA_PLANO_NOME.getChave());
        if (plano != null && !plano.isBlank()) {
            dto.setPlanoNome(plano);
        }

        String limiteStr = obterConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave());
        if (limiteStr != null && !limiteStr.isBlank()) {
            try {
                dto.setLimiteDispositivos(Integer.parseInt(limiteStr));
            } catch (Exception ignored) {}
        }

        String ativosStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DISPOSITIVOS_ATIVOS.getChave());
        if (ativosStr != null && !ativosStr.isBlank()) {
            try {
                dto.setDispositivosAtivos(Integer.parseInt(ativosStr));
            } catch (Exception ignored) {}
        }

        String limiteUsuariosStr = obterConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_USUARIOS.getChave());
        if (limiteUsuariosStr != null && !limiteUsuariosStr.isBlank()) {
            try {
                dto.setLimiteUsuarios(Integer.parseInt(limiteUsuariosStr));
            } catch (Exception ignored) {}
        }

        try {
            // count() covers every user row; the long is cast to int for the DTO.
            long totalUsuarios = usuarioRepository.count();
            dto.setUsuariosAtivos((int) totalUsuarios);
        } catch (Exception ignored) {}

        boolean temUsuarios = dto.getLimiteUsuarios() != null && dto.getLimiteUsuarios() > 0;
        boolean temDispositivos = dto.getLimiteDispositivos() != null && dto.getLimiteDispositivos() > 0;
        boolean multiplo = temUsuarios && temDispositivos;

        dto.setMultiploCalculo(multiplo);
        dto.setTipoCobranca(multiplo ? "MULTIPLO_CALCULO" : (temUsuarios ? "POR_USUARIO" : "POR_DISPOSITIVO"));
    }

    /**
     * Same enrichment for validation DTOs, also copying the plan into planoAtualNome and adding
     * the stored upgrade status. Stored values replace what the DTO held, so a count from the
     * server is overwritten by the stored one when present.
     */
    private void enriquecerComPlanoELimites(ValidacaoDispositivoDTO validacao) {
        if (validacao == null) return;
        String plano = obterConfiguracao(ETipoConfiguracao.LICENCA_PLANO_NOME.getChave());
        if (plano != null && !plano.isBlank()) {
            validacao.setPlanoNome(plano);
            validacao.setPlanoAtualNome(plano);
        }
        String limiteStr = obterConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_DISPOSITIVOS.getChave());
        if (limiteStr != null && !limiteStr.isBlank()) {
            try { validacao.setLimiteDispositivos(Integer.parseInt(limiteStr)); } catch (Exception ignored) {}
        }
        String ativosStr = obterConfiguracao(ETipoConfiguracao.LICENCA_DISPOSITIVOS_ATIVOS.getChave());
        if (ativosStr != null && !ativosStr.isBlank()) {
            try { validacao.setDispositivosAtivos(Integer.parseInt(ativosStr)); } catch (Exception ignored) {}
        }
        String limiteUsuariosStr = obterConfiguracao(ETipoConfiguracao.LICENCA_LIMITE_USUARIOS.getChave());
        if (limiteUsuariosStr != null && !limiteUsuariosStr.isBlank()) {
            try { validacao.setLimiteUsuarios(Integer.parseInt(limiteUsuariosStr)); } catch (Exception ignored) {}
        }
        try {
            long totalUsuarios = usuarioRepository.count();
            validacao.setUsuariosAtivos((int) totalUsuarios);
        } catch (Exception ignored) {}
        boolean temUsuarios = validacao.getLimiteUsuarios() != null && validacao.getLimiteUsuarios() > 0;
        boolean temDispositivos = validacao.getLimiteDispositivos() > 0;
        boolean multiplo = temUsuarios && temDispositivos;
        validacao.setMultiploCalculo(multiplo);
        validacao.setTipoCobranca(multiplo ? "MULTIPLO_CALCULO" : (temUsuarios ? "POR_USUARIO" : "POR_DISPOSITIVO"));
        
        String statusUp = obterConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave());
        if (statusUp != null && !statusUp.isBlank()) {
            validacao.setStatusUpgrade(statusUp);
        }
    }

    /**
     * The key falls back to the stored one; both clients are tried and an empty list is returned
     * when both fail.
     */
    public List<PlanoUpgradeDTO> listarPlanosUpgrade(String chaveLicenca) {
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());
        String chave = (chaveLicenca != null && !chaveLicenca.isBlank()) ? chaveLicenca : obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
        log.info("Buscando planos disponíveis para upgrade. chave={}", chave);
        try {
            return nucleoAdminClient.listarPlanosDisponiveisUpgrade(tokenAcesso, chave, "STOCKA_LOCAL");
        } catch (Exception e) {
            log.warn("Falha ao buscar planos de upgrade diretamente no Núcleo Admin: {}. Tentando Stocka Admin...", e.getMessage());
            try {
                return stockaAdminClient.listarPlanosUpgrade(tokenAcesso, chave);
            } catch (Exception ex) {
                log.error("Falha ao buscar planos de upgrade no Stocka Admin: {}", ex.getMessage());
                return new ArrayList<>();
            }
        }
    }

    /**
     * Sends an upgrade request and stores the returned status as LICENCA_STATUS_UPGRADE, which
     * enriquecerComPlanoELimites later reports. ValidacaoException from either client passes
     * through; other failures on both become FALHA_SOLICITACAO_UPGRADE.
     */
    public SolicitacaoUpgradeDTO solicitarUpgrade(SolicitarUpgradeInstalacaoDTO dto) {
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());
        if (dto.getChaveLicenca() == null || dto.getChaveLicenca().isBlank()) {
            dto.setChaveLicenca(obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave()));
        }
        log.info("Solicitando upgrade de plano para a licença: {}, novoPlanoId={}", dto.getChaveLicenca(), dto.getNovoPlanoId());
        try {
            SolicitacaoUpgradeDTO res = nucleoAdminClient.solicitarUpgradeInstalacao(tokenAcesso, dto.getChaveLicenca(), "STOCKA_LOCAL", dto);
            if (res != null) {
                salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave(), res.getStatus());
            }
            return res;
        } catch (ValidacaoException ve) {
            throw ve;
        } catch (Exception e) {
            log.warn("Falha ao solicitar upgrade diretamente no Núcleo Admin: {}. Tentando Stocka Admin...", e.getMessage());
            try {
                SolicitacaoUpgradeDTO res = stockaAdminClient.solicitarUpgrade(tokenAcesso, dto.getChaveLicenca(), dto);
                if (res != null) {
                    salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave(), res.getStatus());
                }
                return res;
            } catch (ValidacaoException ve2) {
                throw ve2;
            } catch (Exception ex) {
                log.error("Falha ao solicitar upgrade no Stocka Admin: {}", ex.getMessage());
                throw new ValidacaoException(EValidacao.FALHA_SOLICITACAO_UPGRADE);
            }
        }
    }

    /**
     * Read-only: the result is not stored; null when both clients fail.
     */
    public SolicitacaoUpgradeDTO verificarStatusUpgrade(String chaveLicenca) {
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());
        String chave = (chaveLicenca != null && !chaveLicenca.isBlank()) ? chaveLicenca : obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
        log.debug("Verificando status de upgrade da licença: {}", chave);
        try {
            return nucleoAdminClient.verificarStatusUpgradeInstalacao(tokenAcesso, chave);
        } catch (Exception e) {
            log.warn("Falha ao verificar status de upgrade diretamente no Núcleo Admin: {}. Tentando Stocka Admin...", e.getMessage());
            try {
                return stockaAdminClient.verificarStatusUpgrade(tokenAcesso, chave);
            } catch (Exception ex) {
                log.error("Falha ao verificar status de upgrade no Stocka Admin: {}", ex.getMessage());
                return null;
            }
        }
    }

    /**
     * CANCELADO is stored locally as soon as either client returns without throwing, whatever the
     * answer holds.
     */
    public SolicitacaoUpgradeDTO cancelarUpgrade(String chaveLicenca) {
        String tokenAcesso = obterConfiguracao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave());
        String chave = (chaveLicenca != null && !chaveLicenca.isBlank()) ? chaveLicenca : obterConfiguracao(ETipoConfiguracao.LICENCA_CHAVE.getChave());
        log.info("Cancelando solicitação de upgrade pendente para a licença: {}", chave);
        try {
            SolicitacaoUpgradeDTO res = nucleoAdminClient.cancelarUpgradeInstalacao(tokenAcesso, chave);
            salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave(), "CANCELADO");
            return res;
        } catch (ValidacaoException ve) {
            throw ve;
        } catch (Exception e) {
            log.warn("Falha ao cancelar upgrade diretamente no Núcleo Admin: {}. Tentando Stocka Admin...", e.getMessage());
            try {
                SolicitacaoUpgradeDTO res = stockaAdminClient.cancelarUpgrade(tokenAcesso, chave);
                salvarConfiguracao(ETipoConfiguracao.LICENCA_STATUS_UPGRADE.getChave(), "CANCELADO");
                return res;
            } catch (ValidacaoException ve2) {
                throw ve2;
            } catch (Exception ex) {
                log.error("Falha ao cancelar upgrade no Stocka Admin: {}", ex.getMessage());
                throw new ValidacaoException(EValidacao.FALHA_CANCELAMENTO_UPGRADE);
            }
        }
    }
}
