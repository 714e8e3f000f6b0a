/*
 * Carries a product image's data as a Serializable object. Lombok generates the accessors, both
 * constructors, a builder, toString, and field-by-field equals and hashCode, so the class holds no
 * logic of its own.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serial;
import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Builder
public class ProdutoImagemDTO implements Serializable {

    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 157473567151733732L;

    private String id;

    private String idProduto;

    private String descricao;

    private String tipo;

    /**
     * Boxed Long, so the size can be null, for example when the no-args constructor or builder
     * leaves it unset.
     */
    private Long tamanho;

    private String imagem;

    private UUID idEmpresa;

}
