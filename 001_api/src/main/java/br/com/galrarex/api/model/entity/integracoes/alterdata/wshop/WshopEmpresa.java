/*
 * JPA entity for rows of wshop.empshop. It holds the company's key code, a separate call code, its
 * name and the registration numbers read from nrcgc and nrinscrestadual, all as strings.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Entity
@Table(name = "empshop", schema = "wshop")
@Data
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class WshopEmpresa {

	/**
	 * The primary key is the string in cdempresa, not a generated number. Lookups by id therefore
	 * take that code as text.
	 */
	@Id
	@Column(name = "cdempresa")
	String codigoEmpresa;
	@Column(name = "chamadaempresa")
	String codigoChamada;
	@Column(name = "nmempresa")
	String nome;
	@Column(name = "nrcgc")
	String cnpj;
	@Column(name = "nrinscrestadual")
	String ie;
}
