/*
 * Holds one dated record tying a product, an optional department and a user together for transfer
 * as JSON; Lombok generates accessors, a builder and both constructors, and null fields are left
 * out of serialized output.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import jakarta.validation.constraints.NotNull;

import java.io.Serial;
import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ControleValidadeDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 1L;

    private Long id;

    @NotNull
    private Long idProduto;
    private Long idDepartamento;

    private String descricaoProduto;

    /**
     * Only presence is checked: the date travels as a String, so its format is never validated
     * here and an empty value passes.
     */
    @NotNull
    private String dataVencimento;

    private String status;

    private Integer diasParaVencer;
    private Integer notificarEm;

    private String lote;
    private String localizacao;
    private String observacoes;

    @NotNull
    private Long idUsuario;
    private String nomeUsuario;

    private String criadoEm;
    private String atualizadoEm;
    private UUID idEmpresa;
}
