/*
 * Static metamodel for WshopUnidade that the JPA provider populates at startup. It gives Criteria
 * queries typed handles and String names for the id, descricao and sigla attributes.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WshopUnidade.class)
public abstract class WshopUnidade_ {
    public static volatile SingularAttribute<WshopUnidade, String> sigla;
    public static volatile SingularAttribute<WshopUnidade, String> id;
    public static volatile SingularAttribute<WshopUnidade, String> descricao;
    public static final String SIGLA = "sigla";
    public static final String ID = "id";
    public static final String DESCRICAO = "descricao";
}
