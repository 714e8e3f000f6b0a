/*
 * Holds one IP address with its description and registration origin; Lombok supplies accessors and
 * both constructors.
 */
package br.com.galrarex.api.model.dto.broadcast;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BroadcastProtocoloIpDTO implements Serializable {

  private static final long serialVersionUID = -8920227306494492042L;
  
  private OrigemCadastro origemCadastro;
  private String descricao;
  private String ip;
  
  /**
   * Leaves origemCadastro null, for callers that have only a description and an address.
   */
  public BroadcastProtocoloIpDTO(String descricao, String ip) {
    this.descricao = descricao;
    this.ip = ip;
  }
  
}
