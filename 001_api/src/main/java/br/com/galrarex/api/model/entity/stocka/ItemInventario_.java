/*
 * JPA static metamodel for ItemInventario, giving type-checked attribute handles and
 * attribute-name constants for criteria queries. The JPA provider fills each static volatile
 * SingularAttribute when the persistence unit starts, so they are null before then; the String
 * constants are plain literals usable at any time.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;

@StaticMetamodel(ItemInventario.class)
public abstract class ItemInventario_ {

	/**
	 * Each handle's type parameter must match the field type in ItemInventario, for example qtde
	 * is BigDecimal, or query paths built from it will not type-check.
	 */
	public static volatile SingularAttribute<ItemInventario, String> endereco;
	public static volatile SingularAttribute<ItemInventario, Integer> ciclo;
	public static volatile SingularAttribute<ItemInventario, Subcontagem> subcontagem;
	public static volatile SingularAttribute<ItemInventario, BigDecimal> qtde;
	public static volatile SingularAttribute<ItemInventario, String> observacoes;
	public static volatile SingularAttribute<ItemInventario, String> idProduto;
	public static volatile SingularAttribute<ItemInventario, String> perdasJson;
	public static volatile SingularAttribute<ItemInventario, BigDecimal> qtdePerdida;
	public static volatile SingularAttribute<ItemInventario, Long> id;
	public static volatile SingularAttribute<ItemInventario, Empresa> empresa;
	public static volatile SingularAttribute<ItemInventario, Inventario> inventario;
	public static volatile SingularAttribute<ItemInventario, String> idLote;
	public static volatile SingularAttribute<ItemInventario, OrigemCadastro> origemCadastro;

	/**
	 * These names must equal the entity's field names, not its column names: ID_PRODUTO is
	 * idProduto, while the column is id_produto.
	 */
	public static final String ENDERECO = "endereco";
	public static final String CICLO = "ciclo";
	public static final String SUBCONTAGEM = "subcontagem";
	public static final String QTDE = "qtde";
	public static final String OBSERVACOES = "observacoes";
	public static final String ID_PRODUTO = "idProduto";
	public static final String PERDAS_JSON = "perdasJson";
	public static final String QTDE_PERDIDA = "qtdePerdida";
	public static final String ID = "id";
	public static final String EMPRESA = "empresa";
	public static final String INVENTARIO = "inventario";
	public static final String ID_LOTE = "idLote";
	public static final String ORIGEM_CADASTRO = "origemCadastro";

}
