/*
 * JPA static metamodel for AuditoriaRevisao, used to build type-safe criteria queries on revision
 * rows. The provider assigns the attribute fields at startup, and the string constants hold the
 * same attribute names for string-based lookups.
 */
package br.com.galrarex.api.config.auditoria;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AuditoriaRevisao.class)
public abstract class AuditoriaRevisao_ {

    public static volatile SingularAttribute<AuditoriaRevisao, String> nomeUsuario;
    public static volatile SingularAttribute<AuditoriaRevisao, Integer> id;
    public static volatile SingularAttribute<AuditoriaRevisao, String> ipOrigem;
    public static volatile SingularAttribute<AuditoriaRevisao, Long> timestamp;

    public static final String NOME_USUARIO = "nomeUsuario";
    public static final String ID = "id";
    public static final String IP_ORIGEM = "ipOrigem";
    public static final String TIMESTAMP = "timestamp";

}
