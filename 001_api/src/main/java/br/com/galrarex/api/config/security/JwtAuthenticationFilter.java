/*
 * Authenticates each request in one of two ways before the rest of the chain runs. If the APP_ID
 * header matches an HMAC-SHA256 of a fixed text keyed by today's or yesterday's date, the request
 * gets a synthetic console principal. Otherwise, unless the path is public, a Bearer access token
 * is checked against TokenBlacklistService, verified through JwtTokenProvider and tied to a
 * registered DispositivoConectado before a principal goes into the SecurityContextHolder. Device
 * problems end the request with a JSON ErrosDTO body and a 401 or 403 status. Invalid, blacklisted
 * or non-ACCESS tokens continue down the chain unauthenticated.
 */
package br.com.galrarex.api.config.security;

import br.com.galrarex.api.exception.dto.ErroDTO;
import br.com.galrarex.api.exception.dto.ErrosDTO;
import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.repository.stocka.DispositivoConectadoRepository;

import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Optional;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Registered as a Spring component; Lombok builds a constructor for the four final fields, so all
 * dependencies arrive by constructor injection.
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class JwtAuthenticationFilter extends OncePerRequestFilter {

    private final JwtTokenProvider jwtTokenProvider;
    private final TokenBlacklistService tokenBlacklistService;
    private final DispositivoConectadoRepository dispositivoConectadoRepository;
    private final ObjectMapper objectMapper;

    private static final String APP_ID_HEADER = "APP_ID";
    private static final String TEXTO_CONEXAO_CONSOLE = "stocka_console";
    /**
     * Gives the day and month as two digits each, followed by a four-digit year, so the HMAC key
     * changes once per calendar day in the server's default time zone.
     */
    private static final DateTimeFormatter FORMATADOR_DATA_DDMMYYYY = DateTimeFormatter.ofPattern("ddMMyyyy");

    @Override
    protected void doFilterInternal(HttpServletRequest request,
                                    HttpServletResponse response,
                                    FilterChain filterChain) throws ServletException, IOException {

        // Ignora validações para requisições OPTIONS de CORS
        if ("OPTIONS".equalsIgnoreCase(request.getMethod())) {
            // Preflight requests skip every check, including the console key and the device
            // lookup.
            filterChain.doFilter(request, response);
            return;
        }

        // 1. Validação de App-ID por Data (A "Chave do Dia" calculada em Memória) para o Console
        String appId = request.getHeader(APP_ID_HEADER);
        // Checked before the public-route and Bearer checks, so a valid console key takes
        // precedence even when an Authorization header is also present.
        if (validarHmacConsole(appId)) {
            // Se a chave rotativa do Console for validada, constrói a autenticação no contexto do sistema para liberar as chamadas
            if (SecurityContextHolder.getContext().getAuthentication() == null) {
                // A principal already set for this request is kept; only an empty context gets the
                // console user with id -1 and name CONSOLE.
                Usuario usuarioConsole = new Usuario();
                usuarioConsole.setId(-1L);
                usuarioConsole.setNome("CONSOLE");
                
                UsuarioPrincipal principal = new UsuarioPrincipal(usuarioConsole);
                UsernamePasswordAuthenticationToken authentication =
                        new UsernamePasswordAuthenticationToken(principal, null, principal.getAuthorities());
                // Attaches request details such as the remote address and session id to the
                // authentication token.
                authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                SecurityContextHolder.getContext().setAuthentication(authentication);
            }
            filterChain.doFilter(request, response);
            return;
        }

        // Caminhos públicos que não exigem autenticação (ex: login e ativação de dispositivo)
        if (rotaPublica(request)) {
            filterChain.doFilter(request, response);
            return;
        }

        // 2. Validação do Token JWT (JSON Web Token)
        String authHeader = request.getHeader(Constantes.HEADER_AUTHORIZATION);
        if (authHeader != null && authHeader.startsWith("Bearer ")) {
            // Seven characters is the length of the "Bearer " prefix, so token holds only the
            // encoded JWT.
            String token = authHeader.substring(7);
            
            // Token na blacklist: segue sem autenticação
            if (tokenBlacklistService.estaBlacklisted(token)) {
                filterChain.doFilter(request, response);
                return;
            }

            try {
                // Throws JWTVerificationException on a bad signature or an expired token; the
                // catch below lets the request continue without authentication.
                DecodedJWT decodedJWT = jwtTokenProvider.validarToken(token);
                String tipo = decodedJWT.getClaim("tipo").asString();
                
                // Only access tokens reach the device and principal logic; a token with another
                // tipo claim, or none, passes through unauthenticated.
                if ("ACCESS".equals(tipo)) {
                    // The deviceId claim wins; when the token was issued without one, the
                    // X-Dispositivo-Id header and then X-Device-Id are tried in that order.
                    String deviceId = decodedJWT.getClaim("deviceId").asString();
                    if (deviceId == null || deviceId.isBlank()) {
                        deviceId = request.getHeader("X-Dispositivo-Id");
                    }
                    if (deviceId == null || deviceId.isBlank()) {
                        deviceId = request.getHeader("X-Device-Id");
                    }

                    // Bloqueio instantâneo por dispositivo
                    if (deviceId == null || deviceId.isBlank()) {
                        // Returning without calling the chain ends the request here; the -5 and -8
                        // values become the codigo of the single error in the body.
                        escreverRespostaErro(response, 401, -5, "Identificador de dispositivo não informado (header 'X-Dispositivo-Id' é obrigatório).");
                        return;
                    }

                    DispositivoConectado disp = buscarDispositivo(deviceId);
                    // A missing row and a row flagged as excluded are rejected alike with 403.
                    if (disp == null || disp.isExcluido()) {
                        escreverRespostaErro(response, 403, -8, "Dispositivo não reconhecido ou não registrado nesta instalação.");
                        return;
                    }

                    // Only the status BLOQUEADO, compared case-insensitively, blocks access; any
                    // other status is let through.
                    if ("BLOQUEADO".equalsIgnoreCase(disp.getStatus())) {
                        log.warn("[SEGURANÇA] Bloqueio instantâneo acionado para o dispositivo: deviceId={}, apelido={}", disp.getDeviceId(), disp.getApelido());
                        escreverRespostaErro(response, 403, -8, "Dispositivo bloqueado pelo administrador. Acesso interrompido imediatamente.");
                        return;
                    }

                    // Atualiza último acesso no máximo uma vez por minuto para reduzir escritas
                    if (disp.getUltimoAcesso() == null || disp.getUltimoAcesso().isBefore(LocalDateTime.now().minusMinutes(1))) {
                        disp.setUltimoAcesso(LocalDateTime.now());
                        dispositivoConectadoRepository.save(disp);
                    }
                    
                    // Recupera informações do usuário do token (id)
                    Long userId = decodedJWT.getClaim("id").asLong();
                    if (userId != null && SecurityContextHolder.getContext().getAuthentication() == null) {
                        String nome = decodedJWT.getSubject();
                        Usuario usuario = new Usuario();
                        usuario.setId(userId);
                        usuario.setNome(nome);
                        
                        UsuarioPrincipal principal = new UsuarioPrincipal(usuario);
                        UsernamePasswordAuthenticationToken authentication =
                                new UsernamePasswordAuthenticationToken(principal, null, principal.getAuthorities());
                        authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                        SecurityContextHolder.getContext().setAuthentication(authentication);
                    }
                }
            } catch (JWTVerificationException e) {
                // Token inválido: segue sem autenticação no contexto
            }
            
            // Every Bearer outcome that did not write an error continues down the chain,
            // authenticated or not.
            filterChain.doFilter(request, response);
            return;
        }

        // Requests with no Authorization header, or with a scheme other than Bearer, also continue
        // without authentication.
        filterChain.doFilter(request, response);
    }

    /**
     * Helper para buscar o dispositivo pelo deviceId ou, em seguida, pelo id UUID
     */
    private DispositivoConectado buscarDispositivo(String identificador) {
        if (identificador == null || identificador.isBlank()) {
            // Callers treat null as an unrecognised device.
            return null;
        }
        // Tenta primeiro pelo deviceId
        Optional<DispositivoConectado> opt = dispositivoConectadoRepository.findByDeviceId(identificador);
        if (opt.isPresent()) {
            return opt.get();
        }
        // Tenta como id UUID
        try {
            UUID uuid = UUID.fromString(identificador);
            return dispositivoConectadoRepository.findById(uuid).orElse(null);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Helper para serializar erros HTTP customizados no formato ErrosDTO
     */
    private void escreverRespostaErro(HttpServletResponse response, int statusHttp, int codigoErro, String mensagem) throws IOException {
        // Status and content type are set before anything is written, because writing the body
        // commits the response; the body is an errors list holding exactly one entry.
        response.setStatus(statusHttp);
        response.setContentType("application/json;charset=UTF-8");
        ErroDTO erro = ErroDTO.builder()
                .codigo(codigoErro)
                .mensagem(mensagem)
                .build();
        ErrosDTO erros = ErrosDTO.builder()
                .erros(Collections.singletonList(erro))
                .build();
        response.getWriter().write(objectMapper.writeValueAsString(erros));
    }

    /**
     * Helper para validar o App-ID do Console via HMAC SHA-256 baseado na data atual
     */
    private boolean validarHmacConsole(String appIdHeader) {
        // A null or blank header fails without computing any HMAC.
        if (appIdHeader == null || appIdHeader.isBlank()) {
            return false;
        }

        // Testa a chave do dia atual
        LocalDate hoje = LocalDate.now();
        if (appIdHeader.equalsIgnoreCase(gerarHmacPorData(hoje))) {
            return true;
        }

        // Aceita também a chave do dia anterior (virada do dia)
        LocalDate ontem = hoje.minusDays(1);
        return appIdHeader.equalsIgnoreCase(gerarHmacPorData(ontem));
    }

    /**
     * Calcula o hash HMAC SHA-256 de "stocka_console" usando como segredo a data no padrão ddMMyyyy
     */
    private String gerarHmacPorData(LocalDate data) {
        try {
            String secretKey = data.format(FORMATADOR_DATA_DDMMYYYY);
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(secretKeySpec);
            byte[] hash = mac.doFinal(TEXTO_CONEXAO_CONSOLE.getBytes(StandardCharsets.UTF_8));
            // Each hash byte becomes two lowercase hex digits, so the 32-byte digest gives 64
            // characters. Masking with 0xff stops negative bytes from sign-extending, and a lone
            // digit such as "a" for byte 0x0a is padded to "0a". The caller compares ignoring
            // case, so uppercase hex also matches.
            StringBuilder hexString = new StringBuilder(2 * hash.length);
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Static and package-private, so it can be called without a filter instance. Five entries must
     * match the start of the URI, while the three dispositivo entries match anywhere in it.
     */
    static boolean rotaPublica(HttpServletRequest request) {
        String path = request.getRequestURI();
        return path.startsWith("/v1/autenticacao/produto") ||
               path.startsWith("/usuario/autenticacao") ||
               path.contains("/dispositivo/validar") ||
               path.contains("/dispositivo/consultar") ||
               path.contains("/dispositivos/registrar") ||
               path.startsWith("/error") ||
               path.startsWith("/swagger-ui") ||
               path.startsWith("/v3/api-docs");
    }
}
