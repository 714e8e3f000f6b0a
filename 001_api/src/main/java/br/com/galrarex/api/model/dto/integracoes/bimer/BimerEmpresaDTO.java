/*
 * Represents one company record with code, name and CPF/CNPJ read from capitalised JSON keys, plus
 * an origin field that keeps its own name.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BimerEmpresaDTO {

    private OrigemCadastro origemCadastro;

    @JsonProperty("Codigo")
    private String codigo;

    @JsonProperty("Nome")
    private String nome;

    @JsonProperty("CpfCnpj")
    private String cpfCnpj;
}
