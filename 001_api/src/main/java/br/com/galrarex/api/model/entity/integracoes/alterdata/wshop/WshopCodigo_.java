/*
 * Static metamodel for WshopCodigo, giving type-checked attribute handles and their names for
 * Criteria queries.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopCodigo.class)
public abstract class WshopCodigo_ {

    /**
     * Filled by the persistence provider at startup and null before then.
     */
    public static volatile SingularAttribute<WshopCodigo, String> tipo;
    public static volatile SingularAttribute<WshopCodigo, WshopDetalheProduto> produto;
    public static volatile SingularAttribute<WshopCodigo, String> descricao;

    /**
     * Plain name strings for string-based queries or lookups.
     */
    public static final String TIPO = "tipo";
    public static final String PRODUTO = "produto";
    public static final String DESCRICAO = "descricao";
}
