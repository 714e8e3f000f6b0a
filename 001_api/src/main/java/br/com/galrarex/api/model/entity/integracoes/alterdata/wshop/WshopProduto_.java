/*
 * Static metamodel for WshopProduto, giving Criteria queries typed handles for its id, active
 * flag, unit and group.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopProduto.class)
public abstract class WshopProduto_ {
    /**
     * Typed as String because the persistent field holds the raw S/N text, so a Criteria filter on
     * ativo must compare against "S" rather than a boolean.
     */
    public static volatile SingularAttribute<WshopProduto, String> ativo;
    public static volatile SingularAttribute<WshopProduto, String> idProduto;
    public static volatile SingularAttribute<WshopProduto, WshopGrupo> grupo;
    public static volatile SingularAttribute<WshopProduto, WshopUnidade> unidade;
    public static final String ATIVO = "ativo";
    public static final String ID_PRODUTO = "idProduto";
    public static final String GRUPO = "grupo";
    public static final String UNIDADE = "unidade";
}
