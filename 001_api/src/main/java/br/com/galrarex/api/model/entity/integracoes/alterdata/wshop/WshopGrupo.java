/*
 * JPA entity for rows of wshop.grupo: a string id from idgrupo and a name from nmgrupo. Lombok
 * adds a builder along with both constructors.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "grupo", schema = "wshop")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class WshopGrupo {

	@Id
	@Column(name = "idgrupo")
	private String id;
	@Column(name = "nmgrupo")
	private String descricao;
}
