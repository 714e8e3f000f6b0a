/*
 * Static JPA metamodel for WshopProdutoImagem. The provider fills the volatile attribute fields
 * when the persistence unit starts, so Criteria queries can name the entity's properties with type
 * checks, and the String constants give the same names for string-based paths.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopProdutoImagem.class)
public abstract class WshopProdutoImagem_ {
    public static volatile SingularAttribute<WshopProdutoImagem, Boolean> principal;
    public static volatile SingularAttribute<WshopProdutoImagem, WshopDetalheProduto> produto;
    public static volatile SingularAttribute<WshopProdutoImagem, byte[]> foto;
    public static volatile SingularAttribute<WshopProdutoImagem, String> id;
    public static volatile SingularAttribute<WshopProdutoImagem, String> descricao;
    /**
     * These values match the Java field names, not the column names, so renaming a field without
     * changing its constant breaks string-based lookups.
     */
    public static final String PRINCIPAL = "principal";
    public static final String PRODUTO = "produto";
    public static final String FOTO = "foto";
    public static final String ID = "id";
    public static final String DESCRICAO = "descricao";
}
