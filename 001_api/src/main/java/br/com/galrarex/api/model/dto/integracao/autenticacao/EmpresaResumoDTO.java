/*
 * Holds a company summary (id, codigo, razaoSocial, nomeFantasia, cnpj); Lombok generates
 * accessors, equals/hashCode, toString, a builder and both constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @Builder @NoArgsConstructor @AllArgsConstructor
public class EmpresaResumoDTO {
    private UUID id;
    private String codigo;
    private String razaoSocial;
    private String nomeFantasia;
    private String cnpj;
}
