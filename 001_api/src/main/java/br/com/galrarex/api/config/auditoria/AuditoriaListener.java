/*
 * Envers revision listener of AuditoriaRevisao: every new revision is stamped with the name of the
 * user in the security context and the IP of the HTTP request being served. Changes made outside
 * a request (messaging, schedulers, startup) are stamped as SISTEMA with no IP. Envers creates
 * this class itself, so it reads both values from Spring's thread-bound holders instead of
 * injected beans.
 */
package br.com.galrarex.api.config.auditoria;

import br.com.galrarex.api.config.security.UsuarioPrincipal;

import jakarta.servlet.http.HttpServletRequest;

import org.hibernate.envers.RevisionListener;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AuditoriaListener implements RevisionListener {

    private static final String USUARIO_SISTEMA = "SISTEMA";

    @Override
    public void newRevision(Object revisionEntity) {
        AuditoriaRevisao revisao = (AuditoriaRevisao) revisionEntity;
        revisao.setNomeUsuario(obterNomeUsuario());
        revisao.setIpOrigem(obterIpOrigem());
    }

    private String obterNomeUsuario() {
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();
        if (autenticacao == null || !autenticacao.isAuthenticated()) {
            return USUARIO_SISTEMA;
        }
        if (autenticacao.getPrincipal() instanceof UsuarioPrincipal principal
                && principal.getUsername() != null) {
            return principal.getUsername();
        }
        // Anonymous or foreign principals still have a name, e.g. "anonymousUser".
        return autenticacao.getName() != null ? autenticacao.getName() : USUARIO_SISTEMA;
    }

    /**
     * Behind a proxy the first address of X-Forwarded-For is the client; otherwise the remote
     * address of the connection. Null outside an HTTP request.
     */
    private String obterIpOrigem() {
        RequestAttributes atributos = RequestContextHolder.getRequestAttributes();
        if (!(atributos instanceof ServletRequestAttributes servletAtributos)) {
            return null;
        }
        HttpServletRequest request = servletAtributos.getRequest();
        String encaminhado = request.getHeader("X-Forwarded-For");
        if (encaminhado != null && !encaminhado.isBlank()) {
            return encaminhado.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
