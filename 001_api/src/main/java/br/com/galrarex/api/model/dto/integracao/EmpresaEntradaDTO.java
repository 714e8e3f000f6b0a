/*
 * Carries a company's registration data as a plain serializable value; Lombok generates its
 * constructors, builder, accessors, equality and text form from the fields below.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class EmpresaEntradaDTO implements Serializable {

    private OrigemCadastro origemCadastro;
    /**
     * Being static, this version number stays out of the builder, constructors and equality.
     */
    private static final long serialVersionUID = 1L;
    private UUID id;
    private Long idLocal;
    private String codigo;
    private String codigoExterno;

    /**
     * Has no default value, so it stays null unless set.
     */
    private List<CodigoIntegracaoEmpresaDTO> codigosIntegracao;

    private String razaoSocial;

    private String nomeFantasia;

    private String cnpj;

    private Boolean ativo;

    private String status;

    private String executor;

    private UUID idInstalacaoOrigem;

    private String ambiente;

    private String urlLogo;
}
