/*
 * Request body carrying a company code, validated only through Jakarta Bean Validation when the
 * caller triggers it, for example with @Valid.
 */
package br.com.galrarex.api.model.dto.integracao;

import static lombok.AccessLevel.PRIVATE;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;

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
public class CodigoEmpresaErpEntradaDTO {

	/**
	 * NotBlank rejects null and whitespace-only input, while the Pattern allows surrounding spaces
	 * and does not trim them, so " 001 " passes unchanged and "0001" fails.
	 */
	@NotBlank(message = "Informe o código da empresa no WShop (ex.: 001).")
	@Pattern(regexp = " *[A-Za-z0-9]{1,3} *", message = "O código da empresa no WShop tem até 3 letras ou números (ex.: 001).")
	String codigo;

}
