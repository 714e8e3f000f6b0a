/*
 * Carries one inventory count to the API response with its cycle, situation, timestamps and
 * subcounts, and derives a total item count from the subcounts.
 */
package br.com.galrarex.api.model.dto.response;

import static com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContagemResponseDTO implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    private Long id;

    private Long idInventario;

    private String descricao;

    private ESituacaoInventario situacao;

    private Integer ciclo;

    /**
     * Written as day/month/year, then 24-hour time to the second.
     */
    @JsonFormat(shape = STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataInicio;

    @JsonFormat(shape = STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataFim;

    private Long idUsuarioCriacao;

    @JsonFormat(shape = STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataCriacao;

    private List<SubcontagemResponseDTO> subcontagens;

    /**
     * Null reads as a new empty list, so the field is emitted as [] despite NON_NULL, and items
     * added to that returned list are not kept.
     */
    public List<SubcontagemResponseDTO> getSubcontagens() {
        return Objects.isNull(subcontagens) ? new ArrayList<>() : subcontagens;
    }

    /**
     * Sums each subcount's total, and no subcounts gives 0. Jackson also writes it as totalItens.
     */
    public int getTotalItens() {
        return getSubcontagens().stream().mapToInt(SubcontagemResponseDTO::getTotalItens).sum();
    }

}
