/*
 * JPA entity that maps one expiry date row in the wshop.validade table to its product detail.
 * Lombok generates accessors, equals/hashCode, a builder and both constructors.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "validade", schema = "wshop")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WshopValidadeProduto {

	/**
	 * No generator is declared, so the caller must set this text key before persisting.
	 */
	@Id
	@Column(name = "idvalidade")
	private String id;

	@ManyToOne
	@JsonIgnore
	@JoinColumn(name = "iddetalhe")
	private WshopDetalheProduto produto;

	@Column(name = "dtvalidade")
	private LocalDateTime dtValidade;

}
