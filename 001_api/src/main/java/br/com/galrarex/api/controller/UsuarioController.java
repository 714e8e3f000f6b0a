/*
 * Handles user CRUD through an IUsuarioService from the factory, plus JWT login and logout. Login
 * picks a device id, validates that device, checks the credentials through the service, loads the
 * Usuario entity and signs an access token bound to that device. It returns the token, its
 * lifetime in seconds and the user data. Logout puts the presented bearer token on the blacklist
 * and clears the security context of the current request. Device validation must run before the
 * credential check, so a rejected device stops login before any password is checked.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.config.security.JwtTokenProvider;
import br.com.galrarex.api.config.security.TokenBlacklistService;
import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.dto.requests.UsuarioRequestDTO;
import br.com.galrarex.api.model.dto.response.LoginResponseDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.factory.UsuarioServiceFactory;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.model.service.AutenticacaoService;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/usuario")
public class UsuarioController {

    @Autowired
    private UsuarioServiceFactory factory;

    // ===== Beans para o fluxo JWT =====
    @Autowired
    private JwtTokenProvider jwtTokenProvider;

    /**
     * Used only during login to load the entity that the token is built from.
     */
    @Autowired
    private UsuarioRepository usuarioRepository;

    /**
     * Logout adds revoked access tokens here.
     */
    @Autowired
    private TokenBlacklistService tokenBlacklistService;

    @Autowired
    private AutenticacaoService autenticacaoService;

    @GetMapping
    public List<UsuarioResponseDTO> buscarTodos() {
        IUsuarioService service = this.factory.recuperar();
        return service.buscarTodos();
    }

    @GetMapping("/{id}")
    public UsuarioResponseDTO buscarPorId(@PathVariable String id) {
        IUsuarioService service = this.factory.recuperar();
        return service.buscarPorId(id);
    }

    @PostMapping
    public UsuarioResponseDTO salvar(@RequestBody UsuarioRequestDTO dto) {
        IUsuarioService service = this.factory.recuperar();
        return service.gravar(dto);
    }

    @PutMapping("/{id}")
    public UsuarioResponseDTO atualizar(@PathVariable String id, @RequestBody UsuarioRequestDTO dto) {
        IUsuarioService service = this.factory.recuperar();
        return service.atualizar(id, dto);
    }

    @DeleteMapping("/{id}")
    public void excluir(@PathVariable Object id) {
        IUsuarioService service = this.factory.recuperar();
        service.excluir(id);
    }

    // =================================================================
    // Endpoint de autenticação com JWT
    // =================================================================
    @PostMapping("/autenticacao")
    public LoginResponseDTO autenticar(@RequestHeader(value = "X-Dispositivo-Id", required = false) String headerDeviceId,
                                       @RequestHeader(value = "X-Device-Id", required = false) String headerAltDeviceId,
                                       @RequestBody UsuarioRequestDTO dto) {
        // Deriva deviceId a partir de headers dedicados ou do corpo (fallback)
        String deviceId = (headerDeviceId != null && !headerDeviceId.isBlank())
                ? headerDeviceId
                : (headerAltDeviceId != null && !headerAltDeviceId.isBlank())
                ? headerAltDeviceId
                : dto.getDeviceId();

        // Valida o dispositivo antes de autenticar; sem identificador, recusa como não registrado
        autenticacaoService.validarDispositivoNoLogin(deviceId);
        // Usa o serviço de usuário para validar login/senha
        IUsuarioService service = this.factory.recuperar();
        // The id and login in this response are what the token step below relies on.
        UsuarioResponseDTO usuarioResponse = service.autenticar(dto);

        // Recupera a entidade Usuario para gerar o token
        Long userId = null;
        // The id type is normalised: an Integer 5 becomes 5L, and a String "42" is parsed to 42L.
        // A non-numeric string throws NumberFormatException, and a null id leaves userId null.
        if (usuarioResponse.getId() instanceof Number) {
            userId = ((Number) usuarioResponse.getId()).longValue();
        } else if (usuarioResponse.getId() != null) {
            userId = Long.valueOf(usuarioResponse.getId().toString());
        }
        // If no stored user matches, a transient Usuario carrying only the id and the login as its
        // name is built for signing. It is never saved.
        Usuario usuario = usuarioRepository.findById(userId)
                .orElseGet(() -> {
                    // fallback mínimo se não encontrar
                    Usuario u = new Usuario();
                    u.setId(Long.valueOf(usuarioResponse.getId().toString()));
                    u.setNome(usuarioResponse.getLogin());
                    return u;
                });

        // The device id goes into the token, so the same user logging in from two devices gets
        // different tokens.
        String accessToken = jwtTokenProvider.gerarAccessToken(usuario, deviceId);
        long expiresIn = jwtTokenProvider.getExpiracaoAccessTokenEmSegundos();

        return new LoginResponseDTO(accessToken, expiresIn, usuarioResponse);
    }

    // Endpoint de logout que revoga o access token atual
    @PostMapping("/logout")
    public void logout(@RequestHeader(value = Constantes.HEADER_AUTHORIZATION, required = false) String authHeader) {
        // "Bearer " is seven characters, so substring(7) keeps just the token. With any other
        // scheme or no header, nothing is revoked, but the context is still cleared.
        if (authHeader != null && authHeader.startsWith("Bearer ")) {
            String token = authHeader.substring(7);
            tokenBlacklistService.adicionar(token);
        }
        // Limpa o SecurityContext da requisição
        SecurityContextHolder.clearContext();
    }
}
