/*
 * Composite stock key of company code, reference date-time and product detail id, compared on all
 * three by Lombok equals and hashCode.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk;

import jakarta.persistence.Column;
import jakarta.persistence.Id;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WshopEstoquePK {

	@Id
	@Column(name = "cdempresa")
	private String codigoEmpresa;

	/**
	 * Lookups must match the full date-time.
	 */
	@Id
	@Column(name = "dtreferencia")
	private LocalDateTime dataHoraReferencia;

	@Id
	@Column(name = "iddetalhe")
	private String idDetalheProduto;

}
