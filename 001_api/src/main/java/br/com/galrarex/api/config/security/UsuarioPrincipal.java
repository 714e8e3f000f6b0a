/*
 * The authenticated user as Spring Security holds it: a Usuario wrapped as UserDetails.
 * JwtAuthenticationFilter builds it from the JWT claims (id and name) or as the CONSOLE user, so
 * the wrapped Usuario is not loaded from the database and usually has no password. No role is
 * granted, since access rules only ask whether a request is authenticated.
 */
package br.com.galrarex.api.config.security;

import br.com.galrarex.api.model.entity.stocka.Usuario;

import java.util.Collection;
import java.util.Collections;

import lombok.Getter;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Getter
public class UsuarioPrincipal implements UserDetails {

    private final Usuario usuario;

    public UsuarioPrincipal(Usuario usuario) {
        this.usuario = usuario;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return Collections.emptyList();
    }

    @Override
    public String getPassword() {
        return usuario.getSenha();
    }

    @Override
    public String getUsername() {
        return usuario.getNome();
    }
}
