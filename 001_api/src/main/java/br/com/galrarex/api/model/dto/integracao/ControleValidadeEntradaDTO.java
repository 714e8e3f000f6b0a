/*
 * Holds one validity-control entry as a plain serializable data object for integration, with no
 * logic of its own.
 */
package br.com.galrarex.api.model.dto.integracao;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString and a builder, and the no-args
 * constructor lets frameworks create an empty instance.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ControleValidadeEntradaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field is an object type, so any of them may be null when unset.
	 */
	private OrigemCadastro origemCadastro;
	private UUID id;
    private Long idLocal;
    private String idProduto;
    private String idDepartamento;
    private LocalDate dataValidade;
    private BigDecimal quantidade;
    private String numeroLote;
    private String localizacao;
    private String observacoes;
    private String status;
    private Integer notificarEm;
    private String executor;

}
