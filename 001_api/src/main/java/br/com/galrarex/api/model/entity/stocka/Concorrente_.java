/*
 * Static JPA metamodel for Concorrente, exposing its registration timestamp, id, owning Empresa,
 * origin and description as typed attributes for Criteria API queries; the provider sets the
 * volatile fields during startup.
 */
package br.com.galrarex.api.model.entity.stocka;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(Concorrente.class)
public abstract class Concorrente_ {
    public static volatile SingularAttribute<Concorrente, LocalDateTime> dataRegistro;
    public static volatile SingularAttribute<Concorrente, Long> id;
    public static volatile SingularAttribute<Concorrente, Empresa> empresa;
    public static volatile SingularAttribute<Concorrente, OrigemCadastro> origemCadastro;
    public static volatile SingularAttribute<Concorrente, String> descricao;

    /**
     * Plain name constants, usable before the metamodel is initialized; each must equal its entity
     * field name.
     */
    public final static String DATA_REGISTRO = "dataRegistro";
    public final static String ID = "id";
    public final static String EMPRESA = "empresa";
    public final static String ORIGEM_CADASTRO = "origemCadastro";
    public final static String DESCRICAO = "descricao";

}
