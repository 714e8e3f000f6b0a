/*
 * Static JPA metamodel for ConcorrenteProduto, giving type-checked attribute handles for Criteria
 * API queries. The persistence provider fills the volatile SingularAttribute fields at startup, so
 * they are null before then; each must keep the name and type of the matching entity field.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;

@StaticMetamodel(ConcorrenteProduto.class)
public abstract class ConcorrenteProduto_ {
    public static volatile SingularAttribute<ConcorrenteProduto, BigDecimal> precoVenda;

    public static volatile SingularAttribute<ConcorrenteProduto, Produto> produto;

    public static volatile SingularAttribute<ConcorrenteProduto, Long> id;

    public static volatile SingularAttribute<ConcorrenteProduto, Empresa> empresa;

    public static volatile SingularAttribute<ConcorrenteProduto, OrigemCadastro> origemCadastro;

    public static volatile SingularAttribute<ConcorrenteProduto, Concorrente> concorrente;

    /**
     * These constants repeat the attribute names for string-based paths such as
     * root.get(PRECO_VENDA) and must change together with the fields.
     */
    public static final String PRECO_VENDA = "precoVenda";
    public static final String PRODUTO = "produto";
    public static final String ID = "id";
    public static final String EMPRESA = "empresa";
    public static final String ORIGEM_CADASTRO = "origemCadastro";
    public static final String CONCORRENTE = "concorrente";
}
