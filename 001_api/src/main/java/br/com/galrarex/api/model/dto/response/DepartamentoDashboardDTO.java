/*
 * Carries one department's entry for a dashboard as a serializable value object. Lombok generates
 * its accessors, builder and constructors, and Jackson leaves any null field out of the JSON.
 */
package br.com.galrarex.api.model.dto.response;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DepartamentoDashboardDTO
 * This DTO is used to represent a department dashboard.
 * It contains the origem of the registration, the unique identifier, the department description,
 * the quantity and the image.
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DepartamentoDashboardDTO implements Serializable {

  private static final long serialVersionUID = 1L;

  private OrigemCadastro origemCadastro;
  private Long id;
  private String descricao;
  /**
   * Because this is an Integer rather than an int, it can stay null, and it is then left out of
   * the JSON rather than written as zero.
   */
  private Integer quantidade;
  private String imagem;

}
