package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.dto.integracao.autenticacao.AtualizacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.ProgressoAtualizacaoSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstaladorEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.nucleo.NucleoFeedbackUpdateEntradaDTO;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AtualizacaoLocalService {

	private static final String TAG_PRODUTO = "STOCKA_LOCAL";
    private static final String PASTA_TEMP_UPDATE = "C:\\Stocka\\temp_update";
    /**
     * Tempo de espera, após o fim do assistente de instalação, pela notificação
     * de conclusão do Console antes de considerar a atualização cancelada.
     */
    private static final long ESPERA_AVISO_CONSOLE_MS = 8_000L;

    /**
     * Registro da atualização em curso. No próximo boot, a versão instalada é
     * comparada com a versão-alvo registrada aqui. Formato {@code .properties}.
     */
    private static final Path ARQUIVO_ATUALIZACAO_EM_CURSO =
            Paths.get(PASTA_TEMP_UPDATE, "atualizacao-em-curso.properties");

    /**
     * Parâmetro passado ao instalador no disparo da atualização automática.
     */
    private static final String PARAMETRO_ATUALIZACAO_AUTOMATICA = "/ATUALIZACAOAUTOMATICA";

    /**
     * Tempo máximo para o processo do instalador aparecer após o disparo.
     */
    private static final long LIMITE_INICIO_INSTALADOR_MS = 120_000L;
    
    /**
     * Tempo máximo esperando o instalador silencioso terminar. Ao expirar, a
     * tentativa é reportada como falha e passa a ser oferecida manualmente.
     */
    private static final long LIMITE_INSTALADOR_SILENCIOSO_MS = 30L * 60_000L;

    /**
	 * Armazena a atualização pendente.
	 */
	private final AtomicReference<AtualizacaoSaidaDTO> atualizacaoPendente = new AtomicReference<>();

    /**
     * Controle de exclusão mútua: evita duas execuções do setup simultaneamente
     * (ex: um clique repetido).
     */
    private final AtomicBoolean processandoUpdate = new AtomicBoolean(false);
    
    @Autowired
    private NucleoAdminClient nucleoAdminClient;

    /**
     * Chaves persistidas localmente (ex: TOKEN_ACESSO_INSTALACAO), usadas para
     * enviar o resultado da atualização ao Núcleo Admin.
     */
    @Autowired
    private ConfiguracaoRepository configuracaoRepository;

    /**
     * Versão atual do próprio Stocka Local, lida de {@code application.version}.
     * É comparada com a versão-alvo registrada para conferir o sucesso de uma
     * atualização.
     */
    @Value("${application.version:}")
    private String versaoInstalada;

    public AtualizacaoSaidaDTO obterAtualizacaoDisponivel() {
        var dto = atualizacaoPendente.get();
        log.debug("[UPDATE] Consulta obterAtualizacaoDisponivel(): {}",
                dto != null ? "v" + dto.getVersao() + " (" + dto.getModoExecucao() + ")" : "nenhuma pendente");
        return dto;
    }

    /**
     * Confere, ao subir a aplicação, o resultado da atualização registrada: se a
     * versão atual é a versão-alvo, reporta sucesso e apaga o registro; caso
     * contrário, reporta a falha uma única vez.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void conferirAtualizacaoAnterior() {
        var emCurso = lerAtualizacaoEmCurso();
        if (emCurso == null) {
            return;
        }
        String versaoAlvo = emCurso.getProperty("versao", "");
        String versaoAnterior = emCurso.getProperty("versaoAnterior");

        if (!versaoAlvo.isBlank() && versaoAlvo.equals(versaoAtual())) {
            log.info("[UPDATE] Atualização para a versão v{} instalada com sucesso.", versaoAlvo);
            enviarFeedback(versaoAlvo, versaoAnterior, "INSTALADO_SUCESSO", null);
            apagarAtualizacaoEmCurso();
            return;
        }

        // Serviço ainda fora da versão-alvo: a falha é reportada uma única vez.
        if (!"true".equals(emCurso.getProperty("reportado"))) {
            String motivo = "A instalação da versão " + versaoAlvo + " não foi concluída "
                    + "(o serviço voltou na versão " + versaoAtual() + ")." + trechoLogInstalador(versaoAlvo);
            log.warn("[UPDATE] {}", motivo);
            enviarFeedback(versaoAlvo, versaoAnterior, "FALHA", motivo);
            emCurso.setProperty("reportado", "true");
            gravarAtualizacaoEmCurso(emCurso);
        }
    }

    public void processarAtualizacaoRecebida(UUID clienteId, AtualizacaoSaidaDTO atualizacao) {
        if (atualizacao == null) {
            log.debug("[UPDATE] processarAtualizacaoRecebida: payload recebido é nulo.");
            atualizacaoPendente.set(null);
            return;
        }

        log.debug("[UPDATE] processarAtualizacaoRecebida: possuiAtualizacao={}, versao={}, modoExecucao={}, url={}",
                atualizacao.isPossuiAtualizacao(), atualizacao.getVersao(), atualizacao.getModoExecucao(), atualizacao.getUrlDownload());

        // Se o servidor enviar flag de 'possuiAtualizacao' como false, limpamos o cache e paramos
        if (!atualizacao.isPossuiAtualizacao()) {
            log.debug("[UPDATE] Nenhuma nova versão disponível para esta máquina.");
            atualizacaoPendente.set(null);
            return;
        }

        boolean silenciosa = "SILENCIOSO".equalsIgnoreCase(atualizacao.getModoExecucao());

        // Silenciosa desta versão já tentada nesta máquina: passa a ser
        // oferecida manualmente pelo Console, sem repetir o disparo automático.
        if (silenciosa && silenciosaJaTentada(atualizacao.getVersao())) {
            log.debug("[UPDATE] Atualização silenciosa da v{} já foi tentada nesta máquina; oferecendo pelo Console.",
                    atualizacao.getVersao());
            atualizacao = copiarComModo(atualizacao, "MANUAL");
            silenciosa = false;
        }

        // Armazena a nova atualização (seja SILENCIOSO ou MANUAL) em memória
        atualizacaoPendente.set(atualizacao);
        log.debug("[UPDATE] Nova atualização registrada com sucesso na memória: v{} (Modo: {})",
                atualizacao.getVersao(), atualizacao.getModoExecucao());

        // Se for SILENCIOSO, inicia o download e instalação automático e silencioso em segundo plano
        if (silenciosa) {
            var alvo = atualizacao;
            if (processandoUpdate.compareAndSet(false, true)) {
                CompletableFuture.runAsync(() -> executarAtualizacaoSilenciosa(clienteId, alvo));
            } else {
                log.debug("[UPDATE] Processo de atualização já está em andamento.");
            }
        }
    }

    /**
     * Executa a atualização automática (SILENCIOSO): obtém o instalador, dispara-o
     * fora do serviço e aguarda seu término.
     */
    public void executarAtualizacaoSilenciosa(UUID clienteId, AtualizacaoSaidaDTO atualizacao) {
        String versao = atualizacao.getVersao();
        try {
            log.info("Iniciando processo de atualização silenciosa para a versão v{}...", versao);

            // Baixa (ou reaproveita) e valida o instalador.
            enviarFeedback(versao, versaoAtual(), "BAIXANDO", null);
            File instalador = obterOuBaixarInstalador(atualizacao);
            registrarAtualizacaoEmCurso(versao, "SILENCIOSO");
            progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                    .status("INSTALANDO").percentual(100).versao(versao)
                    .caminhoInstalador(instalador.getAbsolutePath())
                    .mensagem("Instalando a versão v" + versao + " automaticamente. O Stocka Console será fechado e reaberto em instantes.")
                    .build());

            log.info("Disparando execução do instalador silencioso: {}", instalador.getAbsolutePath());
            dispararForaDoServico(instalador, versao);

            if (!aguardarInstaladorTerminar()) {
                throw new IllegalStateException("O instalador não iniciou ou não terminou dentro do tempo esperado.");
            }

            // O instalador terminou e este serviço continua na versão antiga:
            // a atualização não foi aplicada.
            throw new IllegalStateException("O instalador terminou sem atualizar o Stocka." + trechoLogInstalador(versao));

        } catch (Exception e) {
            log.error("Falha ao executar atualização silenciosa da v{}: {}", versao, e.getMessage());
            progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                    .status("ERRO").percentual(0).versao(versao)
                    .mensagem("A atualização automática para a v" + versao + " não foi concluída. Use \"Atualizar Agora\" para instalar pelo assistente.")
                    .build());
            enviarFeedback(versao, versaoAtual(), "FALHA", e.getMessage());
            marcarTentativaReportada(versao, "SILENCIOSO");
            // Passa a oferecer a atualização manualmente pelo Console.
            atualizacaoPendente.set(copiarComModo(atualizacao, "MANUAL"));
        } finally {
            processandoUpdate.set(false);
        }
    }

    /**
     * Dispara o instalador fora do serviço, via WMI (Win32_Process Create pelo
     * PowerShell), em modo silencioso e gravando o log da instalação na pasta
     * de update.
     */
    private void dispararForaDoServico(File instalador, String versao) throws Exception {
        String arquivoLog = Paths.get(PASTA_TEMP_UPDATE, "instalacao-" + versao + ".log").toString();
        String linhaComando = "\"" + instalador.getAbsolutePath() + "\" /VERYSILENT /SUPPRESSMSGBOXES /NORESTART " +
                PARAMETRO_ATUALIZACAO_AUTOMATICA + " \"/LOG=" + arquivoLog + "\"";
        String script = "$r = Invoke-CimMethod -ClassName Win32_Process -MethodName Create -Arguments @{ CommandLine = '" +
                linhaComando.replace("'", "''") + "' }; if ($r.ReturnValue -ne 0) { exit [int]$r.ReturnValue }";
        // -EncodedCommand evita qualquer reinterpretação das aspas do comando.
        String codificado = Base64.getEncoder().encodeToString(script.getBytes(StandardCharsets.UTF_16LE));

        Process processo = new ProcessBuilder(List.of(
                "powershell.exe", "-NoProfile", "-NonInteractive", "-ExecutionPolicy", "Bypass", "-EncodedCommand", codificado))
                .redirectErrorStream(true).start();
        CompletableFuture<String> leituraSaida = CompletableFuture.supplyAsync(() -> {
            try {
                return new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            } catch (Exception e) {
                return "";
            }
        });
        boolean terminou = processo.waitFor(60, TimeUnit.SECONDS);
        if (!terminou || processo.exitValue() != 0) {
            if (!terminou) {
                processo.destroyForcibly();
            }
            String saida = terminou ? leituraSaida.join() : leituraSaida.getNow("");
            throw new IllegalStateException("Não foi possível iniciar o instalador (código "
                    + (!terminou ? "tempo esgotado" : processo.exitValue()) + "). " + saida);
        }
        log.info("Instalador silencioso iniciado fora do serviço. Log da instalação: {}", arquivoLog);
    }

    /**
     * Aguarda o processo do instalador surgir e, depois, terminar.
     *
     * @return {@code false} se o instalador não iniciou ou não terminou dentro do limite.
     */
    private boolean aguardarInstaladorTerminar() throws InterruptedException {
        long limiteInicio = System.currentTimeMillis() + LIMITE_INICIO_INSTALADOR_MS;
        while (!instaladorEstaEmExecucao()) {
            if (System.currentTimeMillis() > limiteInicio) {
                return false;
            }
            Thread.sleep(1_000L);
        }

        // Há limite também para o término; ao expirar, a atualização é dada por falha.
        long limiteFim = System.currentTimeMillis() + LIMITE_INSTALADOR_SILENCIOSO_MS;
        while (instaladorEstaEmExecucao()) {
            if (System.currentTimeMillis() > limiteFim) {
                return false;
            }
            Thread.sleep(2_000L);
        }
        return true;
    }

    /** Cópia do DTO com outro modo de execução. */
    private static AtualizacaoSaidaDTO copiarComModo(AtualizacaoSaidaDTO origem, String modo) {
        return AtualizacaoSaidaDTO.builder()
                .possuiAtualizacao(origem.isPossuiAtualizacao())
                .versao(origem.getVersao())
                .titulo(origem.getTitulo())
                .notasVersao(origem.getNotasVersao())
                .urlDownload(origem.getUrlDownload())
                .sha256(origem.getSha256())
                .tamanhoBytes(origem.getTamanhoBytes())
                .tamanhoFormatado(origem.getTamanhoFormatado())
                .obrigatoria(origem.isObrigatoria())
                .modoExecucao(modo)
                .build();
    }

    /** Versão da instalação atual ({@code application.version}). */
    private String versaoAtual() {
        return versaoInstalada != null ? versaoInstalada.trim() : "";
    }

    /**
     * Registra em arquivo a atualização disparada (versão-alvo, versão anterior,
     * modo e início), para ser conferida no próximo boot. Sobrescreve um
     * registro anterior, descartando a marca de reportado.
     */
    private void registrarAtualizacaoEmCurso(String versao, String modo) {
        var dados = new Properties();
        dados.setProperty("versao", versao != null ? versao.trim() : "");
        dados.setProperty("versaoAnterior", versaoAtual());
        dados.setProperty("modo", modo);
        dados.setProperty("inicio", LocalDateTime.now().toString());
        gravarAtualizacaoEmCurso(dados);
    }

    /**
     * Marca a tentativa registrada como já reportada, criando o registro se
     * ainda não existir. O registro é mantido para a conferência do boot seguinte.
     */
    private void marcarTentativaReportada(String versao, String modo) {
        var dados = lerAtualizacaoEmCurso();
        if (dados == null) {
            registrarAtualizacaoEmCurso(versao, modo);
            dados = lerAtualizacaoEmCurso();
        }
        if (dados != null) {
            dados.setProperty("reportado", "true");
            gravarAtualizacaoEmCurso(dados);
        }
    }

    /** Silenciosa desta versão já disparada nesta máquina? */
    private boolean silenciosaJaTentada(String versao) {
        var dados = lerAtualizacaoEmCurso();
        return dados != null
                && "SILENCIOSO".equals(dados.getProperty("modo"))
                && versao != null && versao.trim().equals(dados.getProperty("versao"));
    }

    private Properties lerAtualizacaoEmCurso() {
        if (!Files.exists(ARQUIVO_ATUALIZACAO_EM_CURSO)) {
            return null;
        }
        try (var leitor = Files.newBufferedReader(ARQUIVO_ATUALIZACAO_EM_CURSO, StandardCharsets.UTF_8)) {
            var dados = new Properties();
            dados.load(leitor);
            return dados;
        } catch (Exception e) {
            log.warn("[UPDATE] Não foi possível ler {}: {}", ARQUIVO_ATUALIZACAO_EM_CURSO, e.getMessage());
            return null;
        }
    }

    private void gravarAtualizacaoEmCurso(Properties dados) {
        try {
            Files.createDirectories(ARQUIVO_ATUALIZACAO_EM_CURSO.getParent());
            try (var escritor = Files.newBufferedWriter(ARQUIVO_ATUALIZACAO_EM_CURSO, StandardCharsets.UTF_8)) {
                dados.store(escritor, "Atualizacao do Stocka Local em curso");
            }
        } catch (Exception e) {
            log.warn("[UPDATE] Não foi possível gravar {}: {}", ARQUIVO_ATUALIZACAO_EM_CURSO, e.getMessage());
        }
    }

    private void apagarAtualizacaoEmCurso() {
        try {
            Files.deleteIfExists(ARQUIVO_ATUALIZACAO_EM_CURSO);
        } catch (Exception e) {
            log.warn("[UPDATE] Não foi possível apagar {}: {}", ARQUIVO_ATUALIZACAO_EM_CURSO, e.getMessage());
        }
    }

    /** Últimas linhas do log gravado pelo instalador no disparo (diagnóstico na falha). */
    private static String trechoLogInstalador(String versao) {
        try {
            Path arquivo = Paths.get(PASTA_TEMP_UPDATE, "instalacao-" + versao + ".log");
            if (!Files.exists(arquivo)) {
                return "";
            }
            // Log lido como Latin-1
            var linhas = Files.readAllLines(arquivo, StandardCharsets.ISO_8859_1);
            int inicio = Math.max(0, linhas.size() - 4);
            String trecho = String.join(" | ", linhas.subList(inicio, linhas.size())).trim();
            return trecho.isEmpty() ? "" : " Log do instalador: "
                    + (trecho.length() > 600 ? trecho.substring(trecho.length() - 600) : trecho);
        } catch (Exception e) {
            return "";
        }
    }
	
    /**
	 * Armazena o progresso de download e instalação atual para visualização local.
	 */
	private final AtomicReference<ProgressoAtualizacaoSaidaDTO> progressoAtual = new AtomicReference<>(
			ProgressoAtualizacaoSaidaDTO.builder()
				.status("IDLE")
				.percentual(0)
				.mensagem("Nenhuma atualização em andamento.")
				.build()
	);

	/**
	 * Obtém o progresso de download e instalação atual.
	 */
	public ProgressoAtualizacaoSaidaDTO obterProgressoAtual() {
		return progressoAtual.get();
	}

	/**
	 * Reseta o progresso de atualização para IDLE.
	 */
	public void resetarProgresso() {
		progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
				.status("IDLE")
				.percentual(0)
				.mensagem("Pronto.")
				.build());
	}

    /**
     * Inicia, em segundo plano, o download do instalador e o acompanhamento do
     * assistente de instalação. Protegido pelo mutex: se já houver uma execução
     * em andamento, a segunda solicitação é ignorada.
     * @return true se o processo foi iniciado, false se não há atualização pendente ou já há uma em andamento.
     */
    public boolean iniciarAtualizacaoManualAssistida(UUID clienteId) {
        var atualizacao = atualizacaoPendente.get();
        if (atualizacao == null) {
            log.warn("Tentativa de iniciar atualização manual sem nenhuma release pendente.");
            return false;
        }

        if (processandoUpdate.compareAndSet(false, true)) {
            // Sinaliza o início já na thread da requisição.
            marcarPreparando(atualizacao.getVersao(), "Iniciando a atualização...");
            // Executa de forma assíncrona para liberar o frontend e manter a requisição HTTP rápida
            CompletableFuture.runAsync(() -> executarAtualizacaoManual(clienteId, atualizacao));
            return true;
        } else {
            // Outra execução já está em andamento
            log.info("Atualização já está em andamento; o pedido repetido foi ignorado.");
            return false;
        }
    }

    /** Indica se uma execução está em andamento (download, preparação ou instalador). */
    public boolean emAndamento() {
        return processandoUpdate.get();
    }

    /** Sinaliza que a atualização está sendo preparada. */
    private void marcarPreparando(String versao, String mensagem) {
        progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                .status("PREPARANDO")
                .percentual(0)
                .versao(versao)
                .mensagem(mensagem)
                .build());
    }
    
    /**
     * Obtém o instalador e acompanha sua execução pelo Stocka Console: aguarda o
     * assistente iniciar e terminar; se o Console não notificar a conclusão,
     * considera a atualização cancelada.
     */
    private void executarAtualizacaoManual(UUID clienteId, AtualizacaoSaidaDTO atualizacao) {
        try {
            log.info("Iniciando processo de atualização manual assistida para a versão v{}...", atualizacao.getVersao());
            
            // 1. Baixar o instalador e autenticar hash (ou reaproveitar o arquivo já baixado com hash correspondente)
            File instalador = obterOuBaixarInstalador(atualizacao);

            // Registra a atualização em curso
            registrarAtualizacaoEmCurso(atualizacao.getVersao(), "MANUAL");

            // Prepara a notificação visual amigável em tela para o Stocka Console exibir ao operador
            progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                    .status("EXECUTANDO")
                    .percentual(100)
                    .versao(atualizacao.getVersao())
                    .caminhoInstalador(instalador.getAbsolutePath())
                    .mensagem("Assistente de instalação pronto. Iniciando na tela do Windows...")
                    .build());

            log.info("Instalador preparado em: {}. Aguardando execução na tela interativa...", instalador.getAbsolutePath());
            
            // 2. Aguarda o Stocka Console iniciar o assistente na tela do Windows
            long timeoutInicio = System.currentTimeMillis() + 180_000L; // 3 minutes safety timeout
            boolean detectado = false;
            
            while (System.currentTimeMillis() < timeoutInicio && processandoUpdate.get()) {
                if (instaladorEstaEmExecucao()) {
                    detectado = true;
                    log.info("Processo do assistente de instalação detectado em execução no Windows.");
                    break;
                }
                
                if (!"EXECUTANDO".equals(progressoAtual.get().getStatus())) {
                    return; // Abortado externamente (ex: cancelado)
                }
                
                try { Thread.sleep(1000); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
            }
            
            // 3. Aguarda a finalização do executável da instalação na tela do Windows
            if (detectado) {
                while (processandoUpdate.get() && instaladorEstaEmExecucao()) {
                    if (!"EXECUTANDO".equals(progressoAtual.get().getStatus())) {
                        return; // Abortado externamente (ex: atualização concluída com sucesso)
                    }
                    try { Thread.sleep(1500); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
                }
                
                log.info("Processo do instalador finalizado no Windows.");
                // Se o status continuar EXECUTANDO por ESPERA_AVISO_CONSOLE_MS após o processo fechar,
                // significa que o usuário cancelou/fechou a tela sem concluir a instalação.
                long limiteAvisoConsole = System.currentTimeMillis() + ESPERA_AVISO_CONSOLE_MS;
                while (System.currentTimeMillis() < limiteAvisoConsole && "EXECUTANDO".equals(progressoAtual.get().getStatus())) {
                    try { Thread.sleep(500); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
                }

                // Ainda EXECUTANDO indica um cancelamento
                if ("EXECUTANDO".equals(progressoAtual.get().getStatus())) {
                    log.info("O assistente de instalação foi fechado sem concluir a atualização para a versão v{}.", atualizacao.getVersao());
                    progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                            .status("CANCELADO")
                            .percentual(0)
                            .versao(atualizacao.getVersao())
                            .caminhoInstalador(instalador.getAbsolutePath())
                            .mensagem("O assistente de instalação foi fechado antes de concluir. Nada foi alterado.")
                            .build());
                    // Apaga o registro para que o próximo boot não o confira.
                    enviarFeedback(atualizacao.getVersao(), versaoAtual(), "CANCELADO", "Assistente fechado sem concluir a instalação.");
                    apagarAtualizacaoEmCurso();
                }
            } else {
                log.warn("Tempo limite de espera pelo início do instalador excedido.");
                if ("EXECUTANDO".equals(progressoAtual.get().getStatus())) {
                    progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                            .status("ERRO")
                            .percentual(0)
                            .versao(atualizacao.getVersao())
                            .caminhoInstalador(instalador.getAbsolutePath())
                            .mensagem("O assistente de instalação não foi iniciado dentro do tempo esperado.")
                            .build());
                    enviarFeedback(atualizacao.getVersao(), versaoAtual(), "FALHA", "O assistente de instalação não foi iniciado dentro do tempo esperado.");
                }
                apagarAtualizacaoEmCurso();
            }
            
        } catch (Exception e) {
            log.error("Erro durante a atualização manual assistida: {}", e.getMessage(), e);
            progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                    .status("ERRO")
                    .percentual(0)
                    .versao(atualizacao != null ? atualizacao.getVersao() : null)
                    .mensagem("Falha na atualização: " + e.getMessage())
                    .build());
            if (atualizacao != null) {
                enviarFeedback(atualizacao.getVersao(), versaoAtual(), "FALHA", e.getMessage());
            }
            // Apaga o registro para não deixá-lo órfão
            apagarAtualizacaoEmCurso();
        } finally {
            processandoUpdate.set(false);
        }
    }

    /**
     * Recebe do Stocka Console o resultado do assistente de instalação, atualiza
     * o progresso e envia o resultado ao Núcleo Admin.
     */
    public void notificarConclusaoInstalador(StatusInstaladorEntradaDTO dto) {
        var atualizacao = atualizacaoPendente.get();
        String versao = atualizacao != null ? atualizacao.getVersao() : null;

        int codigo = (dto != null && dto.getCodigoSaida() != null) ? dto.getCodigoSaida() : 0;
        String status = (dto != null && dto.getStatus() != null)
                ? dto.getStatus()
                : (codigo == 0 ? "CONCLUIDO" : "CANCELADO");

        progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                .status(status)
                .percentual(codigo == 0 ? 100 : 0)
                .codigoSaida(codigo)
                .versao(versao)
                .mensagem(dto != null && dto.getMensagem() != null
                        ? dto.getMensagem()
                        : (codigo == 0 ? "Instalação finalizada com sucesso!" : "Assistente finalizado."))
                .build());

        processandoUpdate.set(false);

        String detalhe = "Código de saída do instalador: " + codigo
                + (dto != null && dto.getMensagem() != null ? " - " + dto.getMensagem() : "");

        apagarAtualizacaoEmCurso();
        if ("CONCLUIDO".equals(status) && codigo == 0) {
            enviarFeedback(versao, versaoAtual(), "INSTALADO_SUCESSO", null);
        } else if ("ERRO".equals(status)) {
            enviarFeedback(versao, versaoAtual(), "FALHA", detalhe);
        } else {
            enviarFeedback(versao, versaoAtual(), "CANCELADO", detalhe);
        }
    }
    
    /** 
     * Verifica no SO se algum processo cujo comando contenha "setup-stocka-api" está ativo.
     */
    private boolean instaladorEstaEmExecucao() {
        try {
            return ProcessHandle.allProcesses()
                .anyMatch(p -> {
                    String cmd = p.info().command().orElse("");
                    return cmd.toLowerCase().contains("setup-stocka-api");
                });
        } catch (Exception e) {
            log.warn("Erro ao verificar processos ativos no SO: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Baixa o pacote instalador in streaming gravando binariamente em disco, reportando o progresso real.
     */
    private File baixarInstaladorComProgresso(String urlString, String versao) throws Exception {
        // Cria a pasta de update
        Files.createDirectories(Paths.get(PASTA_TEMP_UPDATE));
        File arquivoDestino = new File(PASTA_TEMP_UPDATE, "setup-stocka-api.exe");
        
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(120_000); // 2 minutes timeout
        
        long totalBytes = connection.getContentLengthLong();
        long bytesBaixados = 0;
        
        try (InputStream in = connection.getInputStream();
             java.io.FileOutputStream out = new java.io.FileOutputStream(arquivoDestino)) {
            
            byte[] buffer = new byte[16384];
            int bytesRead;
            long ultimoUpdateProgresso = 0;
            
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
                bytesBaixados += bytesRead;
                
                // Atualiza o progresso visual se passaram 150ms desde a última atualização ou se o download terminou
                long agora = System.currentTimeMillis();
                if (agora - ultimoUpdateProgresso > 150 || bytesBaixados == totalBytes) {
                    ultimoUpdateProgresso = agora;
                    int percentual = totalBytes > 0 ? (int) ((bytesBaixados * 100) / totalBytes) : 0;
                    
                    String formatado;
                    if (totalBytes > 0) {
                        formatado = String.format("%.1f MB de %.1f MB", bytesBaixados / (1024.0 * 1024.0), totalBytes / (1024.0 * 1024.0));
                    } else {
                        formatado = String.format("%.1f MB baixados", bytesBaixados / (1024.0 * 1024.0));
                    }
                    
                    progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                            .status("BAIXANDO")
                            .percentual(percentual)
                            .bytesBaixados(bytesBaixados)
                            .totalBytes(totalBytes)
                            .tamanhoFormatado(formatado)
                            .versao(versao)
                            .mensagem(String.format("Baixando atualização: %s (%d%%)...", formatado, percentual))
                            .build());
                }
            }
        }
        return arquivoDestino;
    }

    /**
     * Baixa o pacote instalador in streaming gravando binariamente em disco.
     */
    private File baixarInstalador(String urlString) throws Exception {
        return baixarInstaladorComProgresso(urlString, "");
    }

    /**
     * Verifica se já existe o arquivo do instalador da versão de destino na pasta de updates.
     * Se existir e estiver íntegro, reutiliza poupando tráfego; senão, baixa normalmente.
     */
    private File obterOuBaixarInstalador(AtualizacaoSaidaDTO atualizacao) throws Exception {
        java.nio.file.Files.createDirectories(java.nio.file.Paths.get(PASTA_TEMP_UPDATE));
        String versao = atualizacao.getVersao() != null ? atualizacao.getVersao().trim() : "";
        File arquivoComVersao = new File(PASTA_TEMP_UPDATE, "setup-stocka-api-" + versao + ".exe");
        File arquivoPadrao = new File(PASTA_TEMP_UPDATE, "setup-stocka-api.exe");
        
        if (arquivoComVersao.exists() || arquivoPadrao.exists()) {
            marcarPreparando(versao, "Verificando o instalador já baixado nesta máquina...");
        }
        
        // 1. Tenta validar o arquivo versionado
        File instaladorExistente = null;
        if (isArquivoValido(arquivoComVersao, atualizacao)) {
            instaladorExistente = arquivoComVersao;
        } else if (((atualizacao.getSha256() != null && !atualizacao.getSha256().isBlank())
                || (atualizacao.getTamanhoBytes() != null && atualizacao.getTamanhoBytes() > 0))
                && isArquivoValido(arquivoPadrao, atualizacao)) { // 2. Tenta validar o arquivo padrão
            instaladorExistente = arquivoPadrao;
        }
        
        if (instaladorExistente != null) {
            log.info("Instalador da versão v{} já existe localmente e é íntegro: {}. Reutilizando arquivo sem novo download.", versao, instaladorExistente.getAbsolutePath());
            progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                    .status("VALIDANDO")
                    .percentual(100)
                    .bytesBaixados(instaladorExistente.length())
                    .totalBytes(instaladorExistente.length())
                    .versao(versao)
                    .caminhoInstalador(instaladorExistente.getAbsolutePath())
                    .mensagem("Instalador da versão v" + versao + " já disponível localmente. Preparando assistente...")
                    .build());
            return instaladorExistente;
        }
        
        // 3. Baixar do servidor
        log.info("Iniciando download do pacote de instalação para a versão v{}...", versao);
        progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                .status("BAIXANDO")
                .percentual(0)
                .bytesBaixados(0L)
                .totalBytes(atualizacao.getTamanhoBytes() != null ? atualizacao.getTamanhoBytes() : 0L)
                .versao(versao)
                .mensagem("Iniciando download do pacote de instalação...")
                .build());
                
        File instaladorBaixado = baixarInstaladorComProgresso(atualizacao.getUrlDownload(), versao);
        
        if (atualizacao.getSha256() != null && !atualizacao.getSha256().isBlank()) {
            progressoAtual.set(ProgressoAtualizacaoSaidaDTO.builder()
                    .status("VALIDANDO")
                    .percentual(100)
                    .versao(versao)
                    .mensagem("Validando integridade do instalador...")
                    .build());
                    
            boolean hashValido = validarHashSha256(instaladorBaixado, atualizacao.getSha256());
            if (!hashValido) {
                throw new IllegalStateException("Integridade do arquivo violada: SHA-256 não confere.");
            }
        }
        
        return instaladorBaixado;
    }

    /**
     * Helper para validar se um arquivo físico existe, possui tamanho > 0 e confere com o
     * SHA-256 esperado (ou, sem hash, com o tamanho esperado).
     */
    private boolean isArquivoValido(File arquivo, AtualizacaoSaidaDTO atualizacao) {
        if (arquivo == null || !arquivo.exists() || arquivo.length() == 0) {
            return false;
        }
        if (atualizacao.getSha256() != null && !atualizacao.getSha256().isBlank()) {
            return validarHashSha256(arquivo, atualizacao.getSha256());
        } else if (atualizacao.getTamanhoBytes() != null && atualizacao.getTamanhoBytes() > 0) {
            return arquivo.length() == atualizacao.getTamanhoBytes();
        } else {
            return arquivo.length() > 50 * 1024 * 1024; // Pelo menos 50MB para ser um setup válido
        }
    }

    /**
     * Valida a integridade SHA-256 do instalador baixado.
     */
    private boolean validarHashSha256(File arquivo, String hashEsperado) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            try (InputStream in = java.nio.file.Files.newInputStream(arquivo.toPath())) {
                byte[] buffer = new byte[1048576];
                int lidos;
                while ((lidos = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, lidos);
                }
            }
            byte[] encodedhash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : encodedhash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString().equalsIgnoreCase(hashEsperado.trim());
        } catch (Exception e) {
            log.error("Erro ao validar SHA-256: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Envia o resultado da atualização ao Núcleo Admin.
     *
     * <p>Depende do token de acesso da instalação: sem ele o envio é pulado.
     * Falhas no envio são apenas registradas no log.
     *
     * @param status ex: {@code BAIXANDO}, {@code INSTALADO_SUCESSO}, {@code FALHA} ou {@code CANCELADO}
     */
    private void enviarFeedback(String versao, String versaoAnterior, String status, String mensagemErro) {
        if (versao == null || versao.isBlank()) {
            return;
        }
        String tokenAcesso = configuracaoRepository
                .findByDescricao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave())
                .map(Configuracao::getValor)
                .filter(valor -> !valor.isBlank())
                .orElse(null);
        if (tokenAcesso == null) {
            log.debug("[UPDATE] Instalação sem token: resultado {} da v{} não enviado ao Núcleo Admin.", status, versao);
            return;
        }
        try {
            nucleoAdminClient.registrarResultadoAtualizacao(TAG_PRODUTO,
                    NucleoFeedbackUpdateEntradaDTO.builder()
                            .tokenAcesso(tokenAcesso)
                            .versaoInstalada(versao.trim())
                            .versaoAnterior(versaoAnterior)
                            .status(status)
                            // Mensagem limitada a 1000 caracteres.
                            .mensagemErro(mensagemErro != null && mensagemErro.length() > 1000
                                    ? mensagemErro.substring(0, 1000) : mensagemErro)
                            .build());
            log.info("[UPDATE] Resultado enviado ao Núcleo Admin: v{} {}", versao, status);
        } catch (Exception e) {
            // Tolerante: falha no envio não interrompe a atualização
            log.warn("[UPDATE] Não foi possível enviar o resultado da atualização ao Núcleo Admin: {}", e.getMessage());
        }
    }

}
