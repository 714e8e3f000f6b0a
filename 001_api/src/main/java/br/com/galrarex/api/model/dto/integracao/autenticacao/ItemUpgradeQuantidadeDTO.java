/*
 * One extra-resource quantity in an upgrade request: the resource type, as in
 * RecursoAdicionalItemDTO.tipo, and how many units are wanted. It is only carried in
 * SolicitarUpgradeInstalacaoDTO.itensAdicionais to the central server.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ItemUpgradeQuantidadeDTO {

    // Codigo do adicional
    private String tipo;

    // Quantidade adicional solicitada
    private Integer quantidade;
}
