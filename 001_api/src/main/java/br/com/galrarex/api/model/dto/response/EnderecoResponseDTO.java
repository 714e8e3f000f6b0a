/*
 * Holds the response fields of an Endereco record, with Lombok generating accessors, equals,
 * hashCode, a builder and both constructors.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for the Endereco entity response.
 * It contains the fields that represent an Endereco entity.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EnderecoResponseDTO {

  private Long id;
  private UUID idRetaguarda;
  private UUID idEmpresa;
  private String codigo;
  private String corredor;
  private String modulo;
  private String prateleira;
  /**
   * Because this is a Boolean rather than a boolean, it can be null as well as true or false.
   */
  private Boolean ativo;
  private String qrCodeData;

  private OrigemCadastro origemCadastro;

}
