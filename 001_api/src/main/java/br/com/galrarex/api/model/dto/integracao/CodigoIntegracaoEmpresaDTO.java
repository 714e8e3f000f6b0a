/*
 * Serializable pair of a type and a code, both plain strings with Lombok accessors, an all-args
 * constructor and a builder.
 */
package br.com.galrarex.api.model.dto.integracao;

import static lombok.AccessLevel.PRIVATE;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * Unknown JSON properties are ignored during deserialization instead of raising an error.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = PRIVATE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodigoIntegracaoEmpresaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	String tipo;
	String codigo;

}
