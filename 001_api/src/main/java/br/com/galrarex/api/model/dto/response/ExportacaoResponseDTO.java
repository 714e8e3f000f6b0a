/*
 * Carries a generated file for return to a caller: its name, raw bytes and content type, with
 * Lombok-generated accessors and constructors.
 */
package br.com.galrarex.api.model.dto.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExportacaoResponseDTO implements Serializable {

  private static final long serialVersionUID = 157473567151733732L;
  private String nomeArquivo;
  private byte[] arquivo;
  private String contentType;

}
