/*
 * Static JPA metamodel for Subcontagem: the persistence provider fills the volatile attribute
 * fields when the persistence unit starts, and Criteria queries use them to name fields with
 * checked types. The String constants hold the same attribute names for APIs that take plain
 * strings. Field names and types must match Subcontagem.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.ESituacaoInventario;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(Subcontagem.class)
public abstract class Subcontagem_ {

    public static volatile SingularAttribute<Subcontagem, ESituacaoInventario> situacao;
    /**
     * Typed as a ListAttribute, so Criteria code can join from Subcontagem to its ItemInventario
     * rows.
     */
    public static volatile ListAttribute<Subcontagem, ItemInventario> itens;
    public static volatile SingularAttribute<Subcontagem, String> endereco;
    public static volatile SingularAttribute<Subcontagem, LocalDateTime> dataFim;
    public static volatile SingularAttribute<Subcontagem, LocalDateTime> dataAtualizacao;
    public static volatile SingularAttribute<Subcontagem, Long> idUsuario;
    public static volatile SingularAttribute<Subcontagem, Long> id;
    public static volatile SingularAttribute<Subcontagem, LocalDateTime> dataInicio;
    public static volatile SingularAttribute<Subcontagem, Contagem> contagem;
    public static volatile SingularAttribute<Subcontagem, LocalDateTime> dataCriacao;

    /**
     * Each value equals the Java field name in Subcontagem, not the column name. For example,
     * ID_USUARIO is "idUsuario" and not "id_usuario".
     */
    public static final String SITUACAO = "situacao";
    public static final String ITENS = "itens";
    public static final String ENDERECO = "endereco";
    public static final String DATA_FIM = "dataFim";
    public static final String DATA_ATUALIZACAO = "dataAtualizacao";
    public static final String ID_USUARIO = "idUsuario";
    public static final String ID = "id";
    public static final String DATA_INICIO = "dataInicio";
    public static final String CONTAGEM = "contagem";
    public static final String DATA_CRIACAO = "dataCriacao";
}
