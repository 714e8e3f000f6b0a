/*
 * Carries a list of company UUIDs along with session, device, licence and conflict-handling
 * strings; Lombok generates accessors, equals/hashCode, toString, a builder and both constructors.
 */
package br.com.galrarex.api.model.dto.integracao.autenticacao;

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
public class SelecaoEmpresasDTO {
    /**
     * No field has validation annotations, so any of them, this list included, may be null or
     * empty.
     */
    private List<UUID> idsEmpresas;
    private String email;
    private String tokenSessao;
    private String apelidoDispositivo;
    private String chaveLicenca;
    private UUID idInstalacaoSubstituir;
    private String acaoConflito;
    private String novoCodigo;
    private String modoTrabalho;
}
