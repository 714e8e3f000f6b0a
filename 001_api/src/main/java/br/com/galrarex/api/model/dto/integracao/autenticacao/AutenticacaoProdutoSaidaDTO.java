/*
 * Carries the answer to a product authentication: a session token plus the companies the agent can
 * choose from, each with its API id, readable code, names, CNPJ, ERP id, headquarters or branch
 * link and an installed flag. Lombok generates the accessors, equals and hashCode, a builder and
 * both constructors for the outer and the nested class.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The nested flags eMatriz and jaInstalada are Boolean wrappers, so a null value is possible and
 * stays distinct from false. Lombok names their getters getEMatriz and getJaInstalada.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AutenticacaoProdutoSaidaDTO {

    /** Token de sessão do produto. */
    private String tokenSessao;

    /**
     * Empresas disponíveis, com flag {@link EmpresaDisponivelDTO#jaInstalada}
     * indicando se a empresa já foi instalada.
     */
    private List<EmpresaDisponivelDTO> empresas;

    /** Empresa disponível para o agente. */
    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class EmpresaDisponivelDTO {

        /** Id da empresa na API Stocka. */
        private UUID id;

        /** Código legível da empresa na API. */
        private String codigo;

        /** Razão social. */
        private String nome;

        /** Nome fantasia. */
        private String nomeFantasia;

        /** CNPJ da empresa. */
        private String cnpj;

        /** ID externo no ERP, quando existe. */
        private String idErp;

        /** {@code true} se for matriz, {@code false} se filial. */
        private Boolean eMatriz;

        /** ID da matriz na API (somente para filiais). */
        private UUID idEmpresaMatriz;

        /** {@code true} quando a empresa já está instalada. */
        private Boolean jaInstalada;
    }
}
