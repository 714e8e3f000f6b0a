/*
 * Holds user input for sign-in or registration: login, password, company, device and active flag.
 */
package br.com.galrarex.api.model.dto.requests;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UsuarioRequestDTO  implements Serializable {

	private OrigemCadastro origemCadastro;
	
	private static final long serialVersionUID = -4616122132440338396L;
	
	private String id;
	
	private String login;

	private String senha;

	/**
	 * Starts true only through the no-args constructor, while the all-args constructor takes
	 * whatever value is passed, including null.
	 */
	private Boolean ativo = true;
	
	private UUID idEmpresa;
	
	private String deviceId;
	

}
