/*
 * Lombok generates the accessors, builder and constructors for this subcontagem response, and
 * Jackson omits null fields when serializing it. The explicit list getters replace Lombok's, so
 * consumers always see a list.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubcontagemResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Long id;

    private Long idContagem;

    private Long idUsuario;

    private String endereco;

    private ESituacaoInventario situacao;

    /**
     * The pattern is day-first with a 24-hour clock and seconds, and it applies to all three
     * timestamps.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataInicio;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataFim;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataCriacao;

    private List<ItemInventarioResponseDTO> itens;

    private List<ItemNaoAdicionadoDTO> itensNaoAdicionados;
    
    
    /**
     * A null field yields a new empty list that is not stored, so additions to it are lost.
     * Jackson reads through this getter, so NON_NULL never omits the field and it serializes as
     * [].
     */
    public List<ItemInventarioResponseDTO> getItens() {
		return Objects.isNull(this.itens) ? new ArrayList<>() : itens;
	}
    
    public List<ItemNaoAdicionadoDTO> getItensNaoAdicionados() {
		return Objects.isNull(itensNaoAdicionados) ? new ArrayList<>() : itensNaoAdicionados;
	}
    
    /**
     * Jackson writes this as a derived totalItens property, which is 0 when itens is null.
     */
    public int getTotalItens() {
    	return this.getItens().size();
    }

}
