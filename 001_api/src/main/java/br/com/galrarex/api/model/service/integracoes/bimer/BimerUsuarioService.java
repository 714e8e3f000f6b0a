/*
 * Handles user operations by passing listing, lookup by id, saving, updating, deleting and
 * authentication on to UsuarioService. Only buscarPorLogin queries Bimer. That query follows the
 * same client, validation and retry path as the other Bimer services, but returns the raw
 * BimerUsuarioDTO without going through a parser.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerBaseDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioDTO;
import br.com.galrarex.api.model.dto.requests.UsuarioRequestDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.service.UsuarioService;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BimerUsuarioService implements IUsuarioService<UsuarioRequestDTO, String> {

    @Autowired
    private UsuarioService usuarioService;

    @Autowired
    private BimerClientBuilder client;

    @Autowired
    private BimerAuthService bimerAuthService;

    @Autowired
    private ConfigUtils configUtils;

    @Override
    public List<UsuarioResponseDTO> buscarTodos() {
        return usuarioService.buscarTodos();
    }

    @Override
    public UsuarioResponseDTO buscarPorId(String id) {
        return usuarioService.buscarPorId(id);
    }

    /**
     * Returns the first user Bimer reports for the login. An empty result fails in
     * validarObjetoRetornado_ex with "Usuário não encontrado(a).". When tratarExUnauthorized
     * returns true for an ExceptionAbstract, the lookup repeats with the same login.
     */
    public BimerUsuarioDTO buscarPorLogin(String login) {
        try {
            final String URI = configUtils.getBimerURL();
            BimerBaseDTO<BimerUsuarioDTO> retornoBimerUsuario = client.criar(URI).buscarUsuarioPorLogin(login);
            BimerValidacaoService.validarObjetoRetornado_ex(retornoBimerUsuario, "Usuário");
            return retornoBimerUsuario.getListaObjetos().get(0);
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorLogin(login);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public UsuarioResponseDTO gravar(UsuarioRequestDTO dto) {
        return usuarioService.gravar(dto);
    }

    @Override
    public UsuarioResponseDTO atualizar(String id, UsuarioRequestDTO dto) {
        return usuarioService.atualizar(id, dto);
    }

    @Override
    public void excluir(String id) {
        usuarioService.excluir(id);
    }

    @Override
    public UsuarioResponseDTO autenticar(UsuarioRequestDTO dto) {
        // Authentication is left entirely to UsuarioService; Bimer is not consulted.
        return usuarioService.autenticar(dto);
    }
}
