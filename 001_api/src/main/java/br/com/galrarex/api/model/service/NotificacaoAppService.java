/*
 * Serves in-app notifications with per-user state. NotificacaoApp rows hold the shared content,
 * while NotificacaoAppUsuario rows record, per user and notification, whether it was read or
 * deleted. Missing interaction rows count as unread and not deleted, so actions create them on
 * demand through interacaoDe or nova before saving. Read methods default an absent user to the
 * console id, write methods require one, and salvarNotificacaoRecebida upserts notifications
 * arriving from elsewhere.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ValidacaoException;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppExclusaoLoteEntradaDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppPaginadaDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppRespostaAcaoDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppResumoDTO;
import br.com.galrarex.api.model.dto.notificacao.NotificacaoAppSaidaDTO;
import br.com.galrarex.api.model.entity.stocka.NotificacaoApp;
import br.com.galrarex.api.model.entity.stocka.NotificacaoAppUsuario;
import br.com.galrarex.api.model.repository.stocka.NotificacaoAppRepository;
import br.com.galrarex.api.model.repository.stocka.NotificacaoAppUsuarioRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class NotificacaoAppService {

    /** id_usuario reservado para o console do sistema. */
    public static final long ID_USUARIO_CONSOLE = 0L;

    private final NotificacaoAppRepository notificacaoAppRepository;
    private final NotificacaoAppUsuarioRepository notificacaoAppUsuarioRepository;
    private final UsuarioRepository usuarioRepository;

    /**
     * Used only by salvarNotificacaoRecebida, which persists or merges directly instead of going
     * through the repository.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Transactional(readOnly = true)
    public NotificacaoAppResumoDTO buscarResumo(Long idUsuario) {
        // Passing false lets a null id fall back to the console user instead of failing.
        Long usuario = resolverUsuario(idUsuario, false);

        return NotificacaoAppResumoDTO.builder()
                .totalGeral(notificacaoAppRepository.contarTotaisVisiveis(usuario))
                .totalNaoLidas(notificacaoAppRepository.contarNaoLidas(usuario))
                .build();
    }

    @Transactional(readOnly = true)
    public NotificacaoAppPaginadaDTO listar(Long idUsuario, Boolean apenasNaoLidas, String tipoNotificacao,
                                            int pagina, int tamanho) {
        Long usuario = resolverUsuario(idUsuario, false);

        // Clamps bad paging input: pagina -3 becomes 0 and tamanho 0 becomes 1.
        Pageable pageable = PageRequest.of(Math.max(pagina, 0), Math.max(tamanho, 1));

        // A blank type filter becomes null, and a null apenasNaoLidas counts as false.
        Page<NotificacaoApp> pageNotificacoes = notificacaoAppRepository.buscarNotificacoesPaginado(
                usuario,
                tipoNotificacao != null && !tipoNotificacao.isBlank() ? tipoNotificacao : null,
                Boolean.TRUE.equals(apenasNaoLidas),
                pageable
        );

        List<NotificacaoApp> lista = pageNotificacoes.getContent();
        List<UUID> ids = lista.stream().map(NotificacaoApp::getId).collect(Collectors.toList());

        // Read flags for the whole page come from one query keyed by notification id; the query is
        // skipped for an empty page, and on duplicate rows the first wins.
        Map<UUID, Boolean> statusLidas = ids.isEmpty() ? Map.of() : notificacaoAppUsuarioRepository
                .findByIdUsuarioAndIdNotificacaoIn(usuario, ids).stream()
                .collect(Collectors.toMap(
                        NotificacaoAppUsuario::getIdNotificacao,
                        NotificacaoAppUsuario::isLida,
                        (v1, v2) -> v1
                ));

        // A notification with no interaction row is reported as unread.
        List<NotificacaoAppSaidaDTO> dtos = lista.stream()
                .map(notif -> NotificacaoAppSaidaDTO.builder()
                        .id(notif.getId())
                        .titulo(notif.getTitulo())
                        .mensagem(notif.getMensagem())
                        .tipoNotificacao(notif.getTipoNotificacao())
                        .tipoDestinatario(notif.getTipoDestinatario())
                        .idUsuarioDestino(notif.getIdUsuarioDestino())
                        .idEmpresa(notif.getIdEmpresa())
                        .lida(statusLidas.getOrDefault(notif.getId(), false))
                        .criadoEm(notif.getCriadoEm())
                        .dadosAdicionais(notif.getDadosAdicionais())
                        .build())
                .collect(Collectors.toList());

        // totalNaoLidas is a separate count over all of the user's notifications, not just this
        // page.
        return NotificacaoAppPaginadaDTO.builder()
                .itens(dtos)
                .paginaAtual(pageNotificacoes.getNumber())
                .totalPaginas(pageNotificacoes.getTotalPages())
                .totalElementos(pageNotificacoes.getTotalElements())
                .totalNaoLidas(notificacaoAppRepository.contarNaoLidas(usuario))
                .build();
    }

    @Transactional
    public NotificacaoAppRespostaAcaoDTO marcarComoLida(UUID idNotificacao, Long idUsuario) {
        // Writes require a user, so a null id throws instead of falling back to the console.
        Long usuario = resolverUsuario(idUsuario, true);
        validarNotificacao(idNotificacao);

        // Returns the stored row or a new unsaved one, so the save below either updates or
        // inserts.
        NotificacaoAppUsuario interacao = interacaoDe(idNotificacao, usuario);
        interacao.setLida(true);
        interacao.setDataLeitura(LocalDateTime.now());
        notificacaoAppUsuarioRepository.save(interacao);

        return resposta(1, "Notificação marcada como lida.");
    }

    @Transactional
    public NotificacaoAppRespostaAcaoDTO marcarComoNaoLida(UUID idNotificacao, Long idUsuario) {
        Long usuario = resolverUsuario(idUsuario, true);
        validarNotificacao(idNotificacao);

        NotificacaoAppUsuario interacao = interacaoDe(idNotificacao, usuario);
        interacao.setLida(false);
        // The read date is cleared with the flag, so it never outlives an unread state.
        interacao.setDataLeitura(null);
        notificacaoAppUsuarioRepository.save(interacao);

        return resposta(1, "Notificação marcada como não lida.");
    }

    @Transactional
    public NotificacaoAppRespostaAcaoDTO marcarTodasComoLidas(Long idUsuario) {
        Long usuario = resolverUsuario(idUsuario, true);

        List<UUID> visiveis = notificacaoAppRepository.buscarIdsVisiveis(usuario);
        if (visiveis.isEmpty()) {
            return resposta(0, "Nenhuma notificação encontrada.");
        }

        // Loading all interactions at once avoids one query per notification in the loop.
        Map<UUID, NotificacaoAppUsuario> existentes = mapaInteracoes(usuario, visiveis);
        LocalDateTime agora = LocalDateTime.now();
        List<NotificacaoAppUsuario> paraSalvar = new ArrayList<>();

        // Example: visible a, b, c where a is read, b is unread and c has no row; b is updated, c
        // is created, and the reported total is 2.
        for (UUID id : visiveis) {
            NotificacaoAppUsuario item = existentes.get(id);
            if (item == null) {
                item = nova(id, usuario);
            } else if (item.isLida()) {
                continue; // já lida, nada a fazer
            }
            item.setLida(true);
            item.setDataLeitura(agora);
            paraSalvar.add(item);
        }

        notificacaoAppUsuarioRepository.saveAll(paraSalvar);
        // When everything was already read, an empty list is saved and the total is 0, yet the
        // message still says all were marked.
        return resposta(paraSalvar.size(), "Todas as notificações foram marcadas como lidas.");
    }

    @Transactional
    public NotificacaoAppRespostaAcaoDTO excluir(UUID idNotificacao, Long idUsuario) {
        Long usuario = resolverUsuario(idUsuario, true);
        validarNotificacao(idNotificacao);

        NotificacaoAppUsuario interacao = interacaoDe(idNotificacao, usuario);
        // Deleting twice changes nothing the second time but still reports one affected
        // notification.
        if (!interacao.isExcluida()) {
            interacao.setExcluida(true);
            interacao.setDataExclusao(LocalDateTime.now());
            notificacaoAppUsuarioRepository.save(interacao);
        }

        return resposta(1, "Notificação excluída.");
    }

    @Transactional
    public NotificacaoAppRespostaAcaoDTO excluirEmLote(NotificacaoAppExclusaoLoteEntradaDTO entrada, Long idUsuario) {
        Long usuario = resolverUsuario(idUsuario, true);

        // A null entrada or todas counts as false; ids have nulls removed and duplicates dropped,
        // so [x, null, x] becomes [x].
        boolean todas = entrada != null && Boolean.TRUE.equals(entrada.getTodas());
        List<UUID> informados = entrada != null && entrada.getIds() != null
                ? entrada.getIds().stream().filter(Objects::nonNull).distinct().collect(Collectors.toList())
                : List.of();

        if (!todas && informados.isEmpty()) {
            throw new ValidacaoException("Informe os ids das notificações (ids) ou todas = true.");
        }

        // With todas the targets are the visible ids; otherwise given ids are reduced to
        // notifications that exist, and unknown ones are dropped without an error.
        List<UUID> alvos = todas
                ? notificacaoAppRepository.buscarIdsVisiveis(usuario)
                : notificacaoAppRepository.buscarIdsExistentes(informados);

        if (alvos.isEmpty()) {
            return resposta(0, "Nenhuma notificação encontrada para excluir.");
        }

        Map<UUID, NotificacaoAppUsuario> existentes = mapaInteracoes(usuario, alvos);
        LocalDateTime agora = LocalDateTime.now();
        List<NotificacaoAppUsuario> paraSalvar = new ArrayList<>();

        for (UUID id : alvos) {
            NotificacaoAppUsuario item = existentes.get(id);
            if (item == null) {
                item = nova(id, usuario);
            } else if (item.isExcluida()) {
                // Already deleted for this user, so its original deletion date is kept.
                continue;
            }
            item.setExcluida(true);
            item.setDataExclusao(agora);
            paraSalvar.add(item);
        }

        notificacaoAppUsuarioRepository.saveAll(paraSalvar);
        int total = paraSalvar.size();
        // Singular message for exactly one, plural with the count otherwise, including zero.
        return resposta(total, total == 1 ? "1 notificação excluída." : total + " notificações excluídas.");
    }

    @Transactional
    public NotificacaoApp salvarNotificacaoRecebida(NotificacaoApp notificacao) {
        // An incoming notification may lack id or creation time; both are filled before the
        // existence lookup.
        if (notificacao.getId() == null) {
            notificacao.setId(UUID.randomUUID());
        }
        if (notificacao.getCriadoEm() == null) {
            notificacao.setCriadoEm(LocalDateTime.now());
        }

        // On an existing id, content fields are copied onto the stored row and merged, keeping its
        // stored criadoEm; otherwise the notification is persisted as given.
        Optional<NotificacaoApp> existente = notificacaoAppRepository.findById(notificacao.getId());
        if (existente.isPresent()) {
            NotificacaoApp atual = existente.get();
            atual.setTitulo(notificacao.getTitulo());
            atual.setMensagem(notificacao.getMensagem());
            atual.setTipoNotificacao(notificacao.getTipoNotificacao());
            atual.setTipoDestinatario(notificacao.getTipoDestinatario());
            atual.setIdUsuarioDestino(notificacao.getIdUsuarioDestino());
            atual.setIdEmpresa(notificacao.getIdEmpresa());
            atual.setDadosAdicionais(notificacao.getDadosAdicionais());
            return entityManager.merge(atual);
        }

        entityManager.persist(notificacao);
        return notificacao;
    }

    // ---------------------------------------------------------------- auxiliares

    /**
     * Resolve o usuário alvo. Sem id informado, usa o console (0), ou falha
     * quando o usuário é obrigatório; ids diferentes do console precisam existir.
     */
    private Long resolverUsuario(Long idUsuario, boolean obrigatorio) {
        if (idUsuario == null) {
            if (obrigatorio) {
                throw new ValidacaoException("O idUsuario é obrigatório.");
            }
            return ID_USUARIO_CONSOLE;
        }
        // The comparison unboxes idUsuario to long, so any Long holding 0 is treated as the
        // console.
        if (idUsuario != ID_USUARIO_CONSOLE && !usuarioRepository.existsById(idUsuario)) {
            throw new ValidacaoException("Usuário local não encontrado: " + idUsuario);
        }
        return idUsuario;
    }

    /**
     * Rejects null before querying, so the existence check never runs with a null id.
     */
    private void validarNotificacao(UUID idNotificacao) {
        if (idNotificacao == null) {
            throw new ValidacaoException("O id da notificação é obrigatório.");
        }
        if (!notificacaoAppRepository.existsById(idNotificacao)) {
            throw new ValidacaoException("Notificação não encontrada: " + idNotificacao);
        }
    }

    private NotificacaoAppUsuario interacaoDe(UUID idNotificacao, Long idUsuario) {
        return notificacaoAppUsuarioRepository.findByIdNotificacaoAndIdUsuario(idNotificacao, idUsuario)
                .orElseGet(() -> nova(idNotificacao, idUsuario));
    }

    /**
     * Only the two ids are set; read and deletion state are left to the builder defaults and set
     * by the caller.
     */
    private NotificacaoAppUsuario nova(UUID idNotificacao, Long idUsuario) {
        return NotificacaoAppUsuario.builder()
                .idNotificacao(idNotificacao)
                .idUsuario(idUsuario)
                .build();
    }

    /**
     * The merge function keeps the first row for a repeated notification id, so toMap does not
     * throw on duplicates.
     */
    private Map<UUID, NotificacaoAppUsuario> mapaInteracoes(Long idUsuario, List<UUID> ids) {
        return notificacaoAppUsuarioRepository.findByIdUsuarioAndIdNotificacaoIn(idUsuario, ids).stream()
                .collect(Collectors.toMap(NotificacaoAppUsuario::getIdNotificacao, item -> item, (v1, v2) -> v1));
    }

    /**
     * sucesso is always true here; failures leave these methods as ValidacaoException instead.
     */
    private NotificacaoAppRespostaAcaoDTO resposta(int afetados, String mensagem) {
        return NotificacaoAppRespostaAcaoDTO.builder()
                .sucesso(true)
                .totalAfetado(afetados)
                .mensagem(mensagem)
                .build();
    }
}
