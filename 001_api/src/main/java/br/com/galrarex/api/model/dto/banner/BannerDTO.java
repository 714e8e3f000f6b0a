/*
 * Carries banner data as a mutable Lombok bean with a builder; unknown JSON properties are skipped
 * on read instead of failing deserialization.
 */
package br.com.galrarex.api.model.dto.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@AllArgsConstructor
public class BannerDTO {
  
  private String id;
  private String titulo;
  private String descricao;
  private String urlImagem;
  private String targetLink;
  private String modoExibicao;
  private String posicaoImagem;
  /**
   * Boxed, so it can be null when the flag is absent.
   */
  private Boolean exibirTexto;

}
