/*
 * Response holding a company code together with a message text.
 */
package br.com.galrarex.api.model.dto.integracao;

import static lombok.AccessLevel.PRIVATE;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = PRIVATE)
public class CodigoEmpresaErpSaidaDTO {

	/**
	 * Both fields are plain strings with no validation, so either one may be null.
	 */
	String codigo;
	String mensagem;

}
