/*
 * Describes a server in a broadcast message as a mutable Lombok bean with a builder, and JSON
 * output leaves out null fields.
 */
package br.com.galrarex.api.model.dto.broadcast;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BroadcastCargaUtilDTO implements Serializable {

  private static final long serialVersionUID = -8875185159174598869L;
  
  private OrigemCadastro origemCadastro;
  
  // Igualdade e hash consideram apenas o IP do servidor
  @EqualsAndHashCode.Include
  private String ipServidor;
  private String nomeServidor;
  private String portaApi;
  private String versaoApi;
  private String dataHoraEmissao;
  private String tipoRede;

}
