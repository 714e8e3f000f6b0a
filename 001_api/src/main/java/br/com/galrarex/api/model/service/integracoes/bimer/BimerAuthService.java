/*
 * Wraps the Bimer authentication calls. Each method builds a client for the URL from ConfigUtils
 * and calls it. gerarToken only returns the response. atualizarToken also saves the refreshed
 * credentials as JSON in the configuration store.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerCredenciaisApiDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioLoginDTO;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.service.ConfiguracaoService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.StockaMapper;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class BimerAuthService {

    @Autowired
    private BimerClientBuilder client;
    @Autowired
    private ConfigUtils configUtils;

    /**
     * Injected as a lazy proxy, so the configuration service bean is resolved on first use rather
     * than when this service is built.
     */
    @Autowired
    @Lazy
    ConfiguracaoService configuracaoService;

    public BimerCredenciaisApiDTO gerarToken(BimerUsuarioLoginDTO credenciais) {
        var url = configUtils.getBimerURL();
        return client.criar(url).gerarToken(credenciais);
    }

    public void atualizarToken() {
        var url = configUtils.getBimerURL();
        // The stored credentials are read before the refresh call because the client needs them as
        // the request body.
        var bimerCredenciaisApi = configUtils.getBimerCredenciaisApi();
        var novaCredencial = client.criar(url).atualizarToken(bimerCredenciaisApi);
        // Username and password are copied from the stored credentials onto the refreshed object,
        // so the JSON saved below still holds them.
        novaCredencial.setUsername(bimerCredenciaisApi.getUsername());
        novaCredencial.setPassword(bimerCredenciaisApi.getPassword());
        // The refreshed credentials are saved under the BIMER_CREDENCIAIS_API configuration key
        // and replace the previous JSON.
        var configuracao = new ConfiguracaoDTO(ETipoConfiguracao.BIMER_CREDENCIAIS_API.getChave(),
                StockaMapper.toJson(novaCredencial));

        log.info("✅ token atualizado.");
        this.configuracaoService.atualizarPorDescricao(configuracao);
    }
}
