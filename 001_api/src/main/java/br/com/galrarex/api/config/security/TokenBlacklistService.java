/*
 * Keeps revoked tokens in a concurrent in-memory set shared across request threads; a null token
 * counts as revoked, while adding null does nothing.
 */
package br.com.galrarex.api.config.security;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class TokenBlacklistService {
    private final Set<String> blacklist = ConcurrentHashMap.newKeySet();

    public void adicionar(String token) {
        if (token != null) {
            blacklist.add(token);
        }
    }

    public boolean estaBlacklisted(String token) {
        if (token == null) return true;
        return blacklist.contains(token);
    }
}
