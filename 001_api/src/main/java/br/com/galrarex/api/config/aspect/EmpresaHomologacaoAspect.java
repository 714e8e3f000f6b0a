/*
 * Guards methods marked @ValidarEmpresaHomologada. Before each call it picks a company UUID, loads
 * that company, and throws EmpresaException when the company is missing or not homologated, which
 * keeps the target method from running. The UUID comes from the call's arguments. If none is found
 * there, it falls back to the company selected in ConfigUtils.
 */
package br.com.galrarex.api.config.aspect;

import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.util.ConfigUtils;

import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Slf4j
public class EmpresaHomologacaoAspect {

    @Autowired
    private EmpresaRepository empresaRepository;

    @Autowired
    private ConfigUtils configUtils;

    @Before("@annotation(br.com.galrarex.api.config.aspect.ValidarEmpresaHomologada)")
    public void validarHomologacao(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String[] parameterNames = signature.getParameterNames();

        UUID idEmpresa = null;

        // Procurar por parâmetros que contenham "empresa" no nome ou sejam do tipo UUID
        if (args != null) {
            // A UUID parameter whose name contains "empresa", in any case, wins at once; otherwise
            // the first UUID argument is kept. For (UUID idProduto, UUID idEmpresa) the loop first
            // takes idProduto, then replaces it with idEmpresa and stops.
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof UUID) {
                    // When parameter names are unavailable, only the first-UUID rule applies.
                    if (parameterNames != null && parameterNames[i].toLowerCase().contains("empresa")) {
                        idEmpresa = (UUID) args[i];
                        break;
                    }
                    if (idEmpresa == null) {
                        idEmpresa = (UUID) args[i];
                    }
                }
            }
        }

        // Se não encontrou nos parâmetros, tentar pegar o da empresa logada/selecionada
        if (idEmpresa == null) {
            idEmpresa = configUtils.getIdEmpresaSelecionada();
        }

        if (idEmpresa != null) {
            Empresa empresa = empresaRepository.findById(idEmpresa)
                    .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));

            // Boolean.TRUE.equals treats a null homologado flag the same as false, so such a
            // company is rejected.
            if (!Boolean.TRUE.equals(empresa.getHomologado())) {
                log.warn("Tentativa de executar operacao para empresa nao homologada: {} (ID: {})", 
                        empresa.getRazaoSocial(), idEmpresa);
                throw new EmpresaException(EValidacao.EMPRESA_NAO_HOMOLOGADA, empresa.getRazaoSocial());
            }
        } else {
            // With no UUID at all, the check is skipped and the method still runs; this warning is
            // the only trace.
            log.warn("Metodo anotado com @ValidarEmpresaHomologada ({}) foi chamado mas nenhum UUID de empresa foi encontrado nos parametros.", 
                    signature.getMethod().getName());
        }
    }
}
