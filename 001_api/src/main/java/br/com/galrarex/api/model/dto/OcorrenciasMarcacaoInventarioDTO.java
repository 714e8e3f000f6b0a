/*
 * Serializable data holder pairing a product's codes, description and message with an
 * OrigemCadastro; Lombok generates its accessors, equals, hashCode and toString.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The all-args constructor takes origemCadastro first, then the five strings in declaration order,
 * skipping the static serialVersionUID.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OcorrenciasMarcacaoInventarioDTO implements Serializable {

    @Getter
    @Setter
    private OrigemCadastro origemCadastro;

    private static final long serialVersionUID = 157473567151733732L;

    /**
     * These fields are public, so callers can read or write them directly as well as through the
     * generated accessors.
     */
    public String codigoPrincipalProduto;
    public String descricao;
    public String idProduto;
    public String idERP;
    public String mensagem;


}
