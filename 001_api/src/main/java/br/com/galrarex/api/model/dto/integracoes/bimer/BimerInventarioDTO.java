/*
 * Holds one inventory lot for the Bimer integration, mapping its PascalCase JSON keys onto short
 * Java field names, with its counted items nested in "Itens". Lombok supplies the accessors,
 * constructors and builder, and the items getter written here takes the place of the generated
 * one.
 */
package br.com.galrarex.api.model.dto.integracoes.bimer;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class BimerInventarioDTO {

	private OrigemCadastro origemCadastro;

	@JsonProperty("CodigoEmpresa")
	private String codigoEmpresa;

	@JsonProperty("IdentificadorUsuario")
	private String idUsuario;

	@JsonProperty("IdentificadorSetor")
	private String idSetor;

	@JsonProperty("DescricaoLoteInventario")
	private String descricao;

	@JsonProperty("DescricaoMotivoContagem")
	private String motivo;

	@JsonProperty("DataLancamento")
	private String dataLancamento;

	@JsonProperty("DataInventario")
	private String dataInventario;

	@JsonProperty("IdentificadorUsuarioDestinoContagem")
	private String idUsuarioDestino;

	@JsonProperty("Itens")
	private List<BimerItemInventarioDTO> itens;

	/**
	 * When "Itens" is absent, or the builder never set it, the getter stores a new empty list in
	 * the field. Callers can then add items straight away, and serialization writes an empty array
	 * rather than null.
	 */
	public List<BimerItemInventarioDTO> getItens() {
		if (Objects.isNull(itens)) {
			itens = new ArrayList<>();
		}

		return itens;
	}

}
