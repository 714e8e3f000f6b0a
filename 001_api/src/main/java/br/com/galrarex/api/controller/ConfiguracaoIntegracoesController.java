/*
 * Offers two Bimer integration actions that both go to ConfiguracaoService: generating a token
 * from login data and testing the connection.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioLoginDTO;
import br.com.galrarex.api.model.service.ConfiguracaoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller para gerenciar configurações de integrações do aplicativo.
 * 
 * <p>Fornece endpoints para gerar o token e testar a conexão da integração com o Bimer.</p> 
 */
@RestController
@RequestMapping("/configuracao/integracoes")
public class ConfiguracaoIntegracoesController {

    @Autowired
    ConfiguracaoService configuracaoService;

    @PutMapping("/bimer/token")
    public ConfiguracaoDTO gerarToken(@RequestBody BimerUsuarioLoginDTO dto){
        // Returns the resulting ConfiguracaoDTO, so the caller sees the configuration after the
        // token step.
        return configuracaoService.gerarTokenBimer(dto);
    }

    @GetMapping("/bimer/teste-conexao")
    public void testarConexao(){
        // Returns nothing, so success is an empty 200 response; a failed test can only be reported
        // through an exception thrown by the service.
        configuracaoService.testarConexao();
    }
}
