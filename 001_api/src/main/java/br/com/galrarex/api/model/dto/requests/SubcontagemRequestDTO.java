/*
 * Carries one subcount of an inventory: the counting user, an address, its situation, start and
 * end times and the counted item lines. Lombok generates accessors, constructors and a builder.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * When Jackson writes this object, null fields are left out of the JSON, so unset times or items
 * produce no key.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubcontagemRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long idUsuario;
    private String endereco;
    private ESituacaoInventario situacao;
    private LocalDateTime dataInicio;
    private LocalDateTime dataFim;
    private List<ItemInventarioRequestDTO> itens;

}
