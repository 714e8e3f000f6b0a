/*
 * Pairs the network's IP entries with the broadcast addresses as a Lombok bean; the setters and
 * full constructor store both lists as given, with no copy or null check.
 */
package br.com.galrarex.api.model.dto.broadcast;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BroadcastEnderecamentoRedeDTO implements Serializable {

  private static final long serialVersionUID = -8920227306494492042L;
  
  private List<BroadcastProtocoloIpDTO> ipsRede;
  private List<InetAddress> ipsBroadcast;

}
