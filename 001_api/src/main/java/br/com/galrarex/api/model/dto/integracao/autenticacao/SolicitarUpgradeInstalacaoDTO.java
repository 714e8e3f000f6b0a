/*
 * Request body for moving an installation to a new plan, carrying the target plan, device and
 * requester details, and the extra quantities wanted; Lombok supplies accessors, builder and both
 * constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SolicitarUpgradeInstalacaoDTO {

    /**
     * This is the only constraint, and it applies only when the object is validated, so every
     * other field may arrive null.
     */
    @NotNull(message = "ID do novo plano é obrigatório")
    private UUID novoPlanoId;

    private String chaveLicenca;

    private String deviceId;

    private String apelidoDispositivo;

    private String solicitanteNome;

    private String solicitanteContato;

    private String observacoes;

    /**
     * Extra quantities can come as single values, per-type counts or lists, and nothing here
     * requires any of them.
     */
    private Integer quantidadeAdicional;

    private String tipoRecursoAdicional;

    private Integer quantidadeDispositivosAdicionais;

    private Integer quantidadeUsuariosAdicionais;

    private List<ItemUpgradeQuantidadeDTO> itensAdicionais;

    private List<String> tiposRecursosAdicionais;
}
