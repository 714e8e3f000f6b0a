/*
 * Manages users of the selected company: listing, lookup, creation under a licence limit, update,
 * deletion and password authentication. Tenant scope comes from ConfigUtils through getEmpresaId;
 * the CRUD paths require it, while the lookup helpers catch its failure and fall back to searching
 * across all companies. Lookups accept a numeric id or a name, trying the id first and then a
 * case-insensitive name match. gravar doubles as a lookup when no login is given, and only real
 * creations are checked against the LICENCA_LIMITE_USUARIOS setting before the entity is parsed,
 * tied to the company and saved.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.exception.UnauthorizedException;
import br.com.galrarex.api.exception.UsuarioException;
import br.com.galrarex.api.model.dto.requests.UsuarioRequestDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.UsuarioParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopUsuarioRepository;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;
import br.com.galrarex.api.util.ConfigUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementação do serviço para entidade Usuário.
 * Contém a lógica de negócios para operações CRUD.
 */
@Service
public class UsuarioService implements IUsuarioService<UsuarioRequestDTO, String> {

    @Autowired
    private UsuarioRepository repository;

    @Autowired
    private WshopUsuarioRepository wshopRepository;

    @Autowired
    private UsuarioParser parser;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private EmpresaRepository empresaRepository;

    @Autowired
    private ConfiguracaoRepository configuracaoRepository;

    /**
     * Throws EmpresaException when nothing is selected; the lookup helpers below catch this to
     * switch to their global queries.
     */
    private UUID getEmpresaId() {
        UUID id = configUtils.getIdEmpresaSelecionada();
        if (id == null) {
            throw new EmpresaException(EValidacao.CODIGO_EMPRESA_INVALIDO, "Nenhuma empresa selecionada");
        }
        return id;
    }

    private Empresa getEmpresaSelecionada() {
        return empresaRepository.findById(getEmpresaId())
            .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));
    }

    @Override
    public List<UsuarioResponseDTO> buscarTodos() {
        return parser.toListDtoResponse(repository.findAllByEmpresaId(getEmpresaId()));
    }

    @Override
    public UsuarioResponseDTO buscarPorId(String id) {
        // A null or blank id such as "   " is rejected as not found; otherwise the trimmed value
        // may be either an id or a name.
        if (id != null && !id.trim().isEmpty()) {
            Usuario usuario = buscarEntidadePorIdOuNome(id.trim());
            return parser.toDtoResponse(usuario);
        }
        throw new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario");
    }

    /**
     * Busca uma entidade Usuario por ID numérico ou por nome (case insensitive).
     * Se o valor é numérico, tenta primeiro buscar por ID.
     * Se não encontrar por ID ou se o valor não é numérico, busca por nome.
     */
    public Usuario buscarEntidadePorIdOuNome(String idOuNome) {
        if (idOuNome != null && !idOuNome.trim().isEmpty()) {
            String termo = idOuNome.trim();
            // Stays null when no company is selected, which routes every query below to its global
            // variant.
            UUID empresaId = null;
            try {
                empresaId = getEmpresaId();
            } catch (Exception e) {
                // Se não há empresa selecionada, busca apenas globalmente
            }

            // Tenta primeiro por ID se for numérico
            if (termo.matches("^\\d+$")) {
                // Only all-digit terms are tried as ids: " 42 " trims to "42" and is looked up as
                // id 42, while "admin" or "-1" go straight to the name search. A digit string too
                // long for a Long makes Long.valueOf throw NumberFormatException.
                Long idLong = Long.valueOf(termo);
                // Busca por id + empresa (caso multi-tenant)
                if (empresaId != null) {
                    Optional<Usuario> usuarioEmpresa = repository.findByIdAndEmpresaId(idLong, empresaId);
                    if (usuarioEmpresa.isPresent()) {
                        return usuarioEmpresa.get();
                    }
                } else {
                    // Busca por id global (caso simples)
                    Optional<Usuario> usuarioGlobal = repository.findById(idLong);
                    if (usuarioGlobal.isPresent()) {
                        return usuarioGlobal.get();
                    }
                }
            }

            // Se não encontrou por ID, busca por nome
            if (empresaId != null) {
                // A numeric term with no id match also lands here, so "42" can still resolve to a
                // user whose name is "42" in the selected company.
                return repository.findByNomeIgnoreCaseAndEmpresaId(termo, empresaId)
                    .orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
            }
            // Busca por nome global (caso simples)
            return repository.findByNomeIgnoreCase(termo)
                .orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
        } else {
            throw new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario");
        }
    }

    /**
     * Busca uma entidade Usuario por ID numérico.
     * Usa multi-tenant quando há empresa selecionada; caso contrário, simples.
     */
    public Usuario buscarEntidadePorId(Long id) {
        // Uses the same tenant fallback as buscarEntidadePorIdOuNome, but there is no name
        // fallback: an id that matches nothing is always not found.
        UUID empresaId = null;
        try {
            empresaId = getEmpresaId();
        } catch (Exception e) {
            // Se não há empresa selecionada, busca apenas por id global
        }
        if (empresaId != null) {
            return repository.findByIdAndEmpresaId(id, empresaId)
                .orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
        }
        return repository.findById(id)
            .orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
    }

    /**
     * Busca uma entidade Usuario pelo nome (case insensitive).
     */
    public Usuario buscarPorNome(String nome) {
        if (nome != null && !nome.trim().isEmpty()) {
            UUID empresaId = null;
            try {
                empresaId = getEmpresaId();
            } catch (Exception e) {
                // Se não há empresa selecionada, busca apenas por nome global
            }
            if (empresaId != null) {
                // The name is trimmed before either query, so " admin " matches a stored "ADMIN"
                // case-insensitively.
                return repository.findByNomeIgnoreCaseAndEmpresaId(nome.trim(), empresaId)
                    .orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
            }
            return repository.findByNomeIgnoreCase(nome.trim())
                .orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
        } else {
            throw new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario");
        }
    }

    /**
     * Grava um usuário.
     * Se o DTO contém apenas o ID (sem login), executa a busca baseada no ID.
     * @param dto DTO com dados do usuário ou apenas ID
     * @return DTO do usuário criado ou encontrado
     */
    @Override
    public UsuarioResponseDTO gravar(UsuarioRequestDTO dto) {
        // Verifica se é uma requisição de busca (apenas ID preenchido)
        if (Objects.isNull(dto.getLogin())) {
            // A null login marks the request as a lookup. It is answered like buscarPorId,
            // skipping the limit check and saving nothing.
            return buscarPorId(String.valueOf(dto.getId()));
        }

        // Verifica limite de usuários antes de criar
        validarLimiteUsuarios();

        // Executa a lógica de gravar (criar novo usuário)
        var entidade = parser.fromDtoRequest(dto);
        // Binds the new user to the selected company; this fails if nothing is selected or the
        // company row no longer exists.
        entidade.setEmpresa(getEmpresaSelecionada());
        return parser.toDtoResponse(
                repository.save(entidade)
        );
    }

    /**
     * Valida se o limite de usuários permitidos foi atingido.
     * Se LICENCA_LIMITE_USUARIOS > 0 (0 = ilimitado), verifica a contagem atual.
     */
    private void validarLimiteUsuarios() {
        // Example: a limit of 5 with 5 users already in the company throws
        // LIMITE_USUARIOS_ATINGIDO with "5" and "5", while 4 users lets creation continue. A
        // missing, blank or zero setting means no check is made.
        try {
            configuracaoRepository.findByDescricao(ETipoConfiguracao.LICENCA_LIMITE_USUARIOS.getChave())
                    .map(Configuracao::getValor)
                    .filter(v -> v != null && !v.isBlank())
                    .map(Integer::parseInt)
                    .ifPresent(limite -> {
                        if (limite > 0) {
                            long totalUsuarios = repository.countByEmpresaId(getEmpresaId());
                            if (totalUsuarios >= limite) {
                                throw new UsuarioException(
                                        EValidacao.LIMITE_USUARIOS_ATINGIDO,
                                        String.valueOf(totalUsuarios),
                                        String.valueOf(limite)
                                );
                            }
                        }
                    });
        } catch (UsuarioException e) {
            // The limit error is rethrown so the catch-all below does not absorb it. Any other
            // failure, such as a value that parseInt rejects, lets the creation proceed.
            throw e;
        } catch (Exception e) {
            // Ignora erros de leitura de configuração
        }
    }

    @Override
    public UsuarioResponseDTO atualizar(String id, UsuarioRequestDTO dto) {
        // The id must belong to the selected company; a non-numeric id throws
        // NumberFormatException from Long.valueOf.
        if (!repository.existsByIdAndEmpresaId(Long.valueOf(id), getEmpresaId())) {
            throw new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuário");
        }
        // The path id overrides any id in the body, so the saved entity carries it.
        dto.setId(id);
        var entidade = parser.fromDtoRequest(dto);
        entidade.setEmpresa(getEmpresaSelecionada());
        return parser.toDtoResponse(repository.save(entidade));
    }

    @Override
    public void excluir(String id) {
        if (!repository.existsByIdAndEmpresaId(Long.valueOf(id), getEmpresaId())) {
            throw new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuário");
        }
        // Deletion is by id only; the scoped check above is what confines it to the selected
        // company.
        repository.deleteById(Long.valueOf(id));
    }

    // Implementação específica da interface IUsuarioService

    @Override
    public UsuarioResponseDTO autenticar(UsuarioRequestDTO dto) {
        // Busca o usuário pelo ID ou nome
        Usuario usuario;
        // An id takes precedence over a login. It goes through buscarEntidadePorIdOuNome, which
        // may match by number or name, within or across companies, and its not-found case surfaces
        // as UsuarioException rather than UnauthorizedException.
        if (dto.getId() != null && !dto.getId().trim().isEmpty()) {
            usuario = buscarEntidadePorIdOuNome(dto.getId());
        } else if (dto.getLogin() != null && !dto.getLogin().trim().isEmpty()) {
            // A login is matched by name across all companies, ignoring any selection, and an
            // unknown name fails as an authentication error.
            usuario = repository.findByNomeIgnoreCase(dto.getLogin().trim())
                .orElseThrow(() -> new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO));
        } else {
            throw new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO);
        }

        // Verifica se as senhas são iguais com o nome do usuário
        if (!isSenhasIguais(usuario.getNome(), usuario.getSenha(), dto.getSenha(), EModoTrabalho.SOLO)) {
            // isSenhasIguais receives the stored name and password, the supplied password and SOLO
            // mode; a false result rejects the login with the same error as an unknown user.
            throw new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO);
        }

        // The response is built from the stored entity, not from the request.
        return parser.toDtoResponse(usuario);
    }
}
