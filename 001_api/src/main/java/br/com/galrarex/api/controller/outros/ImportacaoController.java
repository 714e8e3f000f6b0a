/*
 * Accepts POST /importacao but always throws ValidacoesException with FUNCAO_INDISPONIVEL. No
 * import runs, and the declared MensagemResponseDTO is never returned.
 */
package br.com.galrarex.api.controller.outros;

import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.dto.response.MensagemResponseDTO;
import br.com.galrarex.api.model.enums.EValidacao;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/importacao")
public class ImportacaoController {

    @PostMapping
    public MensagemResponseDTO importarDados() {
        throw new ValidacoesException(EValidacao.FUNCAO_INDISPONIVEL, "Importação de dados");
    }
}
