/*
 * User contract for reading, writing, deleting and authenticating. It also provides a default
 * password comparison that implementations such as the Wshop service call after loading the user.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.util.CriptografiaUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface IUsuarioService<T, I> {

    List<UsuarioResponseDTO> buscarTodos();

    UsuarioResponseDTO buscarPorId(final I id);

    @Transactional
    UsuarioResponseDTO gravar(final T usuarioRequestDTO);

    @Transactional
    UsuarioResponseDTO atualizar(final I id, final T usuarioRequestDTO);

    void excluir(final I id);

    UsuarioResponseDTO autenticar(final T usuarioRequestDTO);

    default boolean isSenhasIguais(final String nomeUsuario, final String senhaEntidade, final String senhaDto, final EModoTrabalho modoTrabalho) {
        if (modoTrabalho.equals(EModoTrabalho.INTEGRADO)) {
            String senhaDescriptografada = CriptografiaUtils.descriptografar(senhaEntidade);

            // The cut removes as many leading characters as the user name has, without checking
            // that they match it. For example, login "ana" and decrypted "ana1234" leave "1234". A
            // decrypted value shorter than the name is compared whole.
            if (senhaDescriptografada.length() >= nomeUsuario.length()) {
                senhaDescriptografada = senhaDescriptografada.substring(nomeUsuario.length());
            }

            // The submitted password is decrypted too, so in this mode it must arrive encrypted
            // with the same scheme as the stored one.
            final String senhaDtoDescriptografada = CriptografiaUtils.descriptografar(senhaDto);

            return isTextosIguais(senhaDescriptografada, senhaDtoDescriptografada);
        }

        // Modes other than INTEGRADO compare the stored and submitted values directly, with no
        // decryption.
        return isTextosIguais(senhaEntidade, senhaDto);
    }

    private static boolean isTextosIguais(final String primeiro, final String segundo) {
        if (primeiro == null || segundo == null) {
            return false;
        }

        // A null on either side gives false instead of throwing. MessageDigest.isEqual compares
        // the UTF-8 bytes without stopping at the first differing byte.
        return MessageDigest.isEqual(primeiro.getBytes(StandardCharsets.UTF_8), segundo.getBytes(StandardCharsets.UTF_8));
    }
}
