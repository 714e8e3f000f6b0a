/*
 * Carries an inventory's data in API responses: origin, identifiers, company, status, timestamps,
 * and the lists of items, departments and counts. Lombok generates accessors, builder and
 * constructors. Jackson drops null fields, but the explicit getters substitute empty lists and
 * expose a derived item count.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InventarioResponseDTO implements Serializable {

  @Serial private static final long serialVersionUID = 2113847585173082982L;

  private OrigemCadastro origemCadastro;

  private Object id;

  private UUID idRetaguarda;

  private String descricao;

  private UsuarioResponseDTO usuario;

  private String codigoEmpresa;

  private UUID idEmpresa;

  private ESituacaoInventario situacao;

  /**
   * Both timestamps are written as text: day, month, four-digit year, then 24-hour time with
   * seconds.
   */
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
  private LocalDateTime dataRegistro;

  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
  private LocalDateTime dataFinalizacao;

  private List<ItemInventarioResponseDTO> itensInventariados;

  private List<DepartamentoDTO> departamentos;

  private List<ContagemResponseDTO> contagens;

  /**
   * The empty list is created fresh on each call and never stored, so adding to it leaves the
   * field null.
   */
  public List<ItemInventarioResponseDTO> getItensInventariados() {
    return Objects.isNull(itensInventariados) ? new ArrayList<>() : itensInventariados;
  }

  public List<DepartamentoDTO> getDepartamentos() {
    return Objects.isNull(departamentos) ? new ArrayList<>() : departamentos;
  }

  /**
   * Built on the null-safe getter, so it is 0 when no items were set. Jackson also emits it as
   * qtdeItensInventariados.
   */
  public int getQtdeItensInventariados() {
    return getItensInventariados().size();
  }
}
