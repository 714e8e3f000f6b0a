/*
 * Maps rows of adusystem in the system schema, not the wshop schema, to a user with a numeric id,
 * full name, short name used as login, password and email.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "adusystem", schema = "system")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class WshopUsuario {

    @Id
    @Column(name = "idusuario")
    private Long id;

    @Column(name = "nmusuario")
    private String nomeCompleto;

    @Column(name = "nmcurto")
    private String login;

    private String senha;

    private String email;

    @Column(name = "usuario_desativado")
    private Boolean desativado;
}
