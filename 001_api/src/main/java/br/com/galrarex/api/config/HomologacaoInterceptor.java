/*
 * Decides before a handler runs whether a request may proceed. Paths under a fixed set of prefixes
 * pass straight through. Every other request needs an active licence, a selected company that
 * exists, and that company marked as approved. Failures are not signalled by returning false: they
 * throw ValidacoesException with a validation code and the missing item or the company name.
 */
package br.com.galrarex.api.config;

import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.service.AutenticacaoService;
import br.com.galrarex.api.util.ConfigUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
@Slf4j
public class HomologacaoInterceptor implements HandlerInterceptor {

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private EmpresaRepository empresaRepository;

    @Autowired
    private AutenticacaoService autenticacaoService;

    @Override
    public boolean preHandle(final HttpServletRequest request, final HttpServletResponse response, final Object handler) {
        // Verifica se a rota é pública ou de configuração inicial
        final String path = request.getServletPath();

        // This is a prefix match, so /empresa/5 or /usuarios, for example, also pass without
        // licence or company checks.
        if (path.startsWith("/empresa") ||
            path.startsWith("/configuracao") ||
            path.startsWith("/configuracao-integracoes") ||
            path.startsWith("/usuario") ||
            path.startsWith("/v1/autenticacao") ||
            path.startsWith("/v1/sistema") ||
            path.startsWith("/v1/banners") ||
            path.startsWith("/sistema") ||
            path.startsWith("/error")) {
            return Boolean.TRUE;
        }

        // Valida licença antes de qualquer requisição de negócio
        autenticacaoService.validarLicencaAtiva();

        // Verifica se a empresa está homologada para rotas protegidas
        final var idEmpresa = configUtils.getIdEmpresaSelecionada();

        // Reached only after the licence check has returned without throwing.
        if (idEmpresa == null) {
            log.warn("Tentativa de acesso a rota protegida '{}' sem empresa selecionada.", path);
            throw new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa selecionada");
        }

        final var empresa = empresaRepository.findById(idEmpresa)
                .orElseThrow(() -> {
                    log.warn("Tentativa de acesso a rota protegida '{}' com empresa ID {} inexistente.", path, idEmpresa);
                    return new ValidacoesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa selecionada");
                });

        // A null flag counts as not approved, so only an explicit true lets the request through.
        if (Objects.isNull(empresa.getHomologado()) || !empresa.getHomologado()) {
            log.warn("Acesso bloqueado à rota '{}'. Empresa '{}' (ID: {}) não homologada.", path, empresa.getRazaoSocial(), idEmpresa);
            throw new ValidacoesException(EValidacao.EMPRESA_NAO_HOMOLOGADA, empresa.getRazaoSocial());
        }

        return Boolean.TRUE;
    }
}
