/*
 * Carries the fields of a company create or update request, with Jakarta Bean Validation
 * constraints that apply only when a caller validates the object. Lombok generates accessors,
 * equality, a builder and both constructors.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.constraints.implementacoes.Cnpj;
import br.com.galrarex.api.model.constraints.implementacoes.CodigoEmpresa;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.io.Serial;
import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data @NoArgsConstructor @AllArgsConstructor
@Builder
public class EmpresaRequestDTO implements Serializable {

    @Getter @Setter
    private OrigemCadastro origemCadastro;

    @Serial
    private static final long serialVersionUID = 7340192857463019283L;

    @Getter @Setter
    private UUID id;

    @CodigoEmpresa @NotBlank
    @Getter @Setter
    private String codigo;

    /**
     * Only a length limit applies, so null or empty values pass validation.
     */
    @Size(max = 50)
    @Getter @Setter
    private String codigoExterno;

    @Getter @Setter
    @NotBlank
    private String razaoSocial;

    @Getter @Setter
    @Size(max = 255)
    private String nomeFantasia;

    @Getter @Setter
    @Cnpj
    private String cnpj;

    @NotNull
    @Getter @Setter
    private Boolean ativo;

}
