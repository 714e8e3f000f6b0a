/*
 * Composite inventory key of company code, user name and product detail id: one row per user,
 * product and company, compared on all three fields.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk;

import jakarta.persistence.Column;
import jakarta.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WshopInventarioPK {

	@Id
	@Column(name = "cdempresa")
	private String codigoEmpresa;

	@Id
	@Column(name = "nmusuario")
	private String usuario;

	@Id
	@Column(name = "iddetalhe")
	private String idDetalheProduto;

}
