/*
 * Serves user listing, lookup and login checks from the Wshop user repository, turning entities
 * into UsuarioResponseDTO through UsuarioParser. Create, update and delete are not offered: each
 * one throws RecursoIndisponivelException with FUNCAO_INDISPONIVEL. Authentication first loads the
 * user, then hands the stored and submitted passwords to the interface's default isSenhasIguais in
 * INTEGRADO mode.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.exception.UnauthorizedException;
import br.com.galrarex.api.exception.UsuarioException;
import br.com.galrarex.api.model.dto.requests.UsuarioRequestDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUsuario;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.UsuarioParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopUsuarioRepository;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WshopUsuarioService implements IUsuarioService<UsuarioRequestDTO, String> {

    @Autowired
    private WshopUsuarioRepository repository;

    @Autowired
    private UsuarioParser parser;


    @Override
    public List<UsuarioResponseDTO> buscarTodos() {
        List<WshopUsuario> usuarios = repository.findAll();
        return parser.fromListWshopdto(usuarios);
    }

    @Override
    public UsuarioResponseDTO buscarPorId(final String id) {
        // The String id goes through Long.valueOf, so a non-numeric id throws
        // NumberFormatException before any query runs. A missing row becomes UsuarioException with
        // RECURSO_NAO_ENCONTRADO.
        final WshopUsuario entity = repository.findById(Long.valueOf(id)).orElseThrow(() -> new UsuarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Usuario"));
        return parser.fromWshopToDto(entity);
    }

    @Override
    public UsuarioResponseDTO gravar(final UsuarioRequestDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de usuário");
    }

    @Override
    public UsuarioResponseDTO atualizar(final String id, final UsuarioRequestDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de usuário");
    }

    @Override
    public void excluir(final String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de usuário");
    }

    @Override
    public UsuarioResponseDTO autenticar(final UsuarioRequestDTO dto) {
        final WshopUsuario usuario;

        // Id takes priority over login. A request with both a non-blank id and a login is looked
        // up only by id. Blank means null or only whitespace, so an id of "  " falls through to
        // the login branch.
        if (!(dto.getId() == null || dto.getId().trim().isEmpty())) {
            usuario = repository
                .findById(Long.valueOf(dto.getId()))
                .orElseThrow(() -> new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO));
        } else if (!(dto.getLogin() == null || dto.getLogin().trim().isEmpty())) {
            // The login is passed as received, untrimmed, even though the blank check above trims
            // it.
            usuario = repository
                .findByLogin(dto.getLogin())
                .orElseThrow(() -> new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO));
        } else {
            // An unknown id, an unknown login, a request with neither, and a wrong password all
            // end in the same UnauthorizedException with FALHA_AUTENTICACAO.
            throw new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO);
        }

        // INTEGRADO mode decrypts the stored value and cuts off as many leading characters as the
        // login has. It also decrypts the submitted password before comparing the two.
        if (!isSenhasIguais(usuario.getLogin(), usuario.getSenha(), dto.getSenha(), EModoTrabalho.INTEGRADO)) {
            throw new UnauthorizedException(EValidacao.FALHA_AUTENTICACAO);
        }

        return parser.fromWshopToDto(usuario);
    }
}
