/*
 * Keeps per-company external integration codes keyed by type, such as WSHOP. Types are normalised
 * to upper case with Locale.ROOT when reading and when writing, so lookups do not depend on letter
 * case. gravar treats the received list as the complete desired set: it deletes stored types that
 * are absent, inserts new ones and updates changed codes, all in one transaction. The read methods
 * return empty results for null arguments instead of throwing.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.model.dto.integracao.CodigoIntegracaoEmpresaDTO;
import br.com.galrarex.api.model.entity.stocka.EmpresaCodigoIntegracao;
import br.com.galrarex.api.model.repository.stocka.EmpresaCodigoIntegracaoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Regra de negócio para os códigos de integração externos da empresa.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class EmpresaCodigoIntegracaoService {

    /** Tipo de código de integração WSHOP. */
    public static final String TIPO_WSHOP = "WSHOP";

    private final EmpresaCodigoIntegracaoRepository repository;
    private final EmpresaRepository empresaRepository;

    /** Código do tipo informado para a empresa, se cadastrado e preenchido. */
    @Transactional(readOnly = true)
    public Optional<String> buscarCodigo(UUID idEmpresa, String tipo) {
        // A stored row whose code is blank is reported as absent, the same as a missing row.
        if (idEmpresa == null || tipo == null) return Optional.empty();
        return repository.findByIdEmpresaAndTipo(idEmpresa, tipo.toUpperCase(Locale.ROOT))
                .map(EmpresaCodigoIntegracao::getCodigo)
                .filter(c -> !c.isBlank());
    }

    /** Lista os códigos cadastrados da empresa, ordenados por tipo. */
    @Transactional(readOnly = true)
    public List<CodigoIntegracaoEmpresaDTO> listar(UUID idEmpresa) {
        // Sorting is by the stored tipo, and the returned list is unmodifiable.
        if (idEmpresa == null) return List.of();
        return repository.findByIdEmpresa(idEmpresa).stream()
                .sorted(Comparator.comparing(EmpresaCodigoIntegracao::getTipo))
                .map(c -> CodigoIntegracaoEmpresaDTO.builder()
                        .tipo(c.getTipo())
                        .codigo(c.getCodigo())
                        .build())
                .toList();
    }

    /**
     * Substitui o conjunto de códigos da empresa pelo informado (upsert por tipo + remoção dos
     * tipos ausentes). Retorna true quando houve qualquer mudança.
     */
    @Transactional
    public boolean gravar(UUID idEmpresa, List<CodigoIntegracaoEmpresaDTO> recebidos) {
        // Returns false without touching anything when the arguments are null or the company does
        // not exist, so callers cannot tell these cases apart from "nothing changed".
        if (idEmpresa == null || recebidos == null) return false;
        if (empresaRepository.existsById(idEmpresa) == false) return false;

        // Normaliza a entrada: TIPO em maiúsculas, sem branco; ignora linhas vazias.
        Map<String, String> novos = new TreeMap<>();
        for (CodigoIntegracaoEmpresaDTO c : recebidos) {
            // Entries with a null field, or with a type or code that is blank after trimming, are
            // skipped. A repeated type keeps the last code in the list.
            if (c == null || c.getTipo() == null || c.getCodigo() == null) continue;
            String tipo = c.getTipo().trim().toUpperCase(Locale.ROOT);
            String codigo = c.getCodigo().trim();
            if (!tipo.isEmpty() && !codigo.isEmpty()) {
                novos.put(tipo, codigo);
            }
        }

        boolean mudou = false;
        Map<String, EmpresaCodigoIntegracao> atuais = new HashMap<>();
        // For example, with stored {WSHOP:A, X:B} and received [" wshop "/"A ", "Y"/"C"], novos is
        // {WSHOP:A, Y:C}. X is deleted, WSHOP stays unchanged, Y is inserted, and the result is
        // true.
        for (EmpresaCodigoIntegracao atual : repository.findByIdEmpresa(idEmpresa)) {
            // The stored type is compared exactly, so a row saved with a lower-case type would not
            // match and would be deleted.
            if (novos.containsKey(atual.getTipo())) {
                atuais.put(atual.getTipo(), atual);
            } else {
                repository.delete(atual);
                mudou = true;
            }
        }

        for (Map.Entry<String, String> novo : novos.entrySet()) {
            EmpresaCodigoIntegracao existente = atuais.get(novo.getKey());
            if (existente == null) {
                repository.save(EmpresaCodigoIntegracao.builder()
                        .idEmpresa(idEmpresa)
                        .tipo(novo.getKey())
                        .codigo(novo.getValue())
                        .build());
                mudou = true;
            } else if (!novo.getValue().equals(existente.getCodigo())) {
                existente.setCodigo(novo.getValue());
                repository.save(existente);
                mudou = true;
            }
        }

        if (mudou) {
            log.info("Códigos de integração da empresa {} atualizados: {}", idEmpresa, novos);
        }
        return mudou;
    }
}
