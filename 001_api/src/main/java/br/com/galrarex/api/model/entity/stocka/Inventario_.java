/*
 * Static JPA metamodel for Inventario, which lets Criteria queries name its attributes with type
 * checks instead of raw strings. The provider assigns the volatile attribute fields when the
 * persistence unit starts, so they are null before then. The String constants name the same
 * attributes and must match Inventario's field names.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.ESituacaoInventario;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

@StaticMetamodel(Inventario.class)
public abstract class Inventario_ {
	public static volatile SingularAttribute<Inventario, String> codigoEmpresa;
	public static volatile SingularAttribute<Inventario, ESituacaoInventario> situacao;
	/**
	 * ListAttribute marks collection attributes. Criteria joins on itens, contagens or
	 * departamentos go through these.
	 */
	public static volatile ListAttribute<Inventario, ItemInventario> itens;
	public static volatile ListAttribute<Inventario, Contagem> contagens;
	public static volatile SingularAttribute<Inventario, LocalDateTime> dataRegistro;
	public static volatile SingularAttribute<Inventario, Long> idUsuario;
	public static volatile ListAttribute<Inventario, Departamento> departamentos;
	public static volatile SingularAttribute<Inventario, UUID> idRetaguarda;
	public static volatile SingularAttribute<Inventario, Long> id;
	public static volatile SingularAttribute<Inventario, Empresa> empresa;
	public static volatile SingularAttribute<Inventario, OrigemCadastro> origemCadastro;
	public static volatile SingularAttribute<Inventario, String> descricao;

	/**
	 * These plain names serve where a String path is expected, such as Root.get or a sort
	 * property. Renaming an entity field breaks them at runtime, not at compile time.
	 */
	public static final String CODIGO_EMPRESA = "codigoEmpresa";
	public static final String SITUACAO = "situacao";
	public static final String ITENS = "itens";
	public static final String CONTAGENS = "contagens";
	public static final String DATA_REGISTRO = "dataRegistro";
	public static final String ID_USUARIO = "idUsuario";
	public static final String DEPARTAMENTOS = "departamentos";
	public static final String ID_RETAGUARDA = "idRetaguarda";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String ORIGEM_CADASTRO = "origemCadastro";
	public static final String DESCRICAO = "descricao";

}
