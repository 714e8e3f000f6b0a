/*
 * Checks the configured Bimer URL by building a client for it and calling its connection test.
 * Anything that call throws reaches the caller unchanged; there is no unauthorized retry as in the
 * other Bimer services.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.service.ConfiguracaoService;
import br.com.galrarex.api.util.ConfigUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class BimerTesteConexaoService {

    @Autowired
    private BimerClientBuilder client;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    @Lazy
    ConfiguracaoService configuracaoService;

    public void testarConexao() {
        final String URI = configUtils.getBimerURL();
        client.criar(URI).testarConexao();
    }
}
