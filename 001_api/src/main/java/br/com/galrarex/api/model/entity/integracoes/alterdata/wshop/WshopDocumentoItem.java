/*
 * JPA entity that maps rows of the wshop.docitem table. Each row holds a string key, a BigDecimal
 * quantity and a link to one WshopDetalheProduto. Lombok generates the accessors, equals/hashCode
 * and both constructors over these private fields.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Entity
@Table(name = "docitem", schema = "wshop")
@Data
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class WshopDocumentoItem {
	
	@Id
	@Column(name = "iddocumentoitem")
	String id;
	@Column(name = "qtitem")
	BigDecimal qtde;
	
	/**
	 * Many items can share one product detail, joined through the iddetalhe column; with no fetch
	 * type set, JPA loads it eagerly by default.
	 */
	@ManyToOne
	@JoinColumn(name = "iddetalhe")
	WshopDetalheProduto produto;

}
