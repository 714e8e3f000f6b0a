/*
 * Finds the WShop company code that a local company maps to. It loads the whole WShop company list
 * once and checks each candidate against it. It tries, in order, a code registered for the "WSHOP"
 * integration, the code the caller passed, a CNPJ match and the company's own short code, and the
 * first one found in the list wins. The two private helpers do the exact-match check and strip
 * non-digits from CNPJs. When no candidate fits, an InventarioException naming the company is
 * thrown.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEmpresa;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.service.EmpresaCodigoIntegracaoService;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Resolve o {@code cdempresa} do WShop correspondente à empresa.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class WshopCodigoEmpresaService {

    /**
     * Maximum length of empresa.codigo for the last fallback: "001" is checked against WShop,
     * while "0001" is skipped without a lookup.
     */
    private static final int TAMANHO_CDEMPRESA = 3;

    private final EmpresaCodigoIntegracaoService empresaCodigoIntegracaoService;
    private final EmpresaRepository empresaRepository;
    private final WshopEmpresaService wshopEmpresaService;

    /**
     * Prioridade: código cadastrado para a integração (erro se não existir no
     * WShop); depois o código informado, se existir no WShop; depois o que bata o
     * CNPJ; por fim o {@code empresa.codigo}, se tiver até três caracteres e
     * existir no WShop.
     */
    public String resolver(final UUID idEmpresa, final String codigoInformado) {
        // Fetched once and reused for every check below, so each candidate is tested by an
        // in-memory scan rather than a query.
        final List<WshopEmpresa> empresasWshop = wshopEmpresaService.buscarTodos();
        final Empresa empresa = idEmpresa != null
                ? empresaRepository.findById(idEmpresa).orElse(null)
                : null;
        // Used only in the exception messages: the fantasy name, otherwise the razão social, or
        // "selecionada" when no company was found for the id.
        final String nome = empresa != null ? Objects.requireNonNullElse(empresa.getNomeFantasia(), empresa.getRazaoSocial())
                : "selecionada";
        final Optional<String> cadastrado = empresaCodigoIntegracaoService.buscarCodigo(idEmpresa, "WSHOP");
        if (cadastrado.isPresent()) {
            final String codigo = cadastrado.get().trim();
            if (existe(empresasWshop, codigo)) {
                return codigo;
            }
            // A registered code that is missing from WShop is an error and does not fall through,
            // so the CNPJ and codigo fallbacks never hide a wrong registration.
            throw new InventarioException(EValidacao.CODIGO_EMPRESA_ERP_NAO_ENCONTRADO, codigo, "WShop", nome);
        }
        // The code is trimmed before both the check and the return, so " 12 " resolves to "12"; a
        // blank input fails existe.
        if (codigoInformado != null && existe(empresasWshop, codigoInformado.trim())) {
            return codigoInformado.trim();
        }
        if (empresa != null) {
            // CNPJs are compared as digits only, so "12.345.678/0001-90" matches "12345678000190".
            final String cnpj = somenteDigitos(empresa.getCnpj());
            // Skipped when empty, since an empty CNPJ would equal any WShop entry whose CNPJ is
            // null or has no digits.
            if (!cnpj.isEmpty()) {
                // If several WShop companies share the CNPJ, the first in list order is used.
                final Optional<String> porCnpj = empresasWshop.stream()
                        .filter(w -> cnpj.equals(somenteDigitos(w.getCnpj())))
                        .map(WshopEmpresa::getCodigoEmpresa)
                        .findFirst();
                if (porCnpj.isPresent()) {
                    log.info("cdempresa do WShop da empresa {} obtido pelo CNPJ: {}. Informe o código da empresa no WShop na licença (Núcleo Admin) para fixar.",
                            empresa.getId(), porCnpj.get());
                    return porCnpj.get();
                }
            }
            // A null codigo becomes "", which existe rejects.
            final String codigo = empresa.getCodigo() != null ? empresa.getCodigo().trim() : "";
            if (codigo.length() <= TAMANHO_CDEMPRESA && existe(empresasWshop, codigo)) {
                return codigo;
            }
        }
        throw new InventarioException(EValidacao.EMPRESA_SEM_CODIGO_ERP, nome, "WShop", "WSHOP");
    }

    /**
     * Exact, case-sensitive match on codigoEmpresa; a null or blank code never counts as existing.
     */
    private static boolean existe(final List<WshopEmpresa> empresasWshop, final String codigo) {
        return codigo != null && !codigo.isBlank()
                && empresasWshop.stream().anyMatch(w -> codigo.equals(w.getCodigoEmpresa()));
    }

    /**
     * Maps null to "" so callers can use isEmpty instead of a null check.
     */
    private static String somenteDigitos(final String valor) {
        return valor == null ? "" : valor.replaceAll("\\D", "");
    }
}
