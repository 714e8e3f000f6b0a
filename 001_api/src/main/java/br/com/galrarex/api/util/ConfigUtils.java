/*
 * Reads typed settings from ConfiguracaoService by key and converts the stored text into booleans,
 * enums, a UUID or a JSON DTO. Nearly every getter catches any exception and returns a fixed
 * fallback (false, true, SOLO or null), so a missing or malformed setting never reaches the
 * caller. The Bimer credentials getter is the exception: it turns every failure into a
 * StockaRuntimeException. The only write stores the selected company id.
 */
package br.com.galrarex.api.util;

import br.com.galrarex.api.exception.StockaRuntimeException;
import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerCredenciaisApiDTO;
import br.com.galrarex.api.model.enums.EIntegracao;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.ETipoCodigo;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.service.ConfiguracaoService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigUtils {

    @Autowired
    private ConfiguracaoService service;

    /**
     * A missing key, service failure or unrecognized value all yield false.
     */
    public boolean isHabilitadoBroadcast() {
        try {
            return this.isTrue(this.service.buscarPorDescricao(ETipoConfiguracao.HABILITAR_BROADCAST)
                .getValor());
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isHabilitadoLogBroadcast() {
        try {
            return this.isTrue(this.service.buscarPorDescricao(ETipoConfiguracao.HABILITAR_BROADCAST_LOG)
                .getValor());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wshop integrated mode always turns this off. On any failure the result is true, the opposite
     * of the broadcast flags' fallback.
     */
    public boolean isInventarioAvancadoWMS() {
        try {
            if (this.service.isModoIntegradoWshop()) {
                return false;
            }
            return this.isTrue(this.service.buscarPorDescricao(ETipoConfiguracao.INVENTARIO_AVANCADO_WMS)
                .getValor());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Trims the value, then accepts "1" or "true" in any case: " TRUE " gives true, while "yes" or
     * "0" give false.
     */
    private boolean isTrue(String valor) {
        if (valor == null) return false;
        String v = valor.trim();
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public EModoTrabalho getModoTrabalho() {
        try {
            String modoTrabalho = this.service.buscarPorDescricao(ETipoConfiguracao.MODO_TRABALHO)
                .getValor();
            // valueOf needs the exact constant name, so a null or misspelled value falls back to
            // SOLO.
            return EModoTrabalho.valueOf(modoTrabalho);
        } catch (Exception e) {
            return EModoTrabalho.SOLO;
        }
    }

    public EIntegracao getIntegracaoERP() {
        try {
            String erp = this.service.buscarPorDescricao(ETipoConfiguracao.INTEGRACAO_ERP)
                .getValor();
            // Returns null when unset or not a constant name, so callers must check for null.
            return EIntegracao.valueOf(erp);
        } catch (Exception e) {
            return null;
        }
    }

    public ETipoCodigo getTipoCodigoPrincipal() {
        try {
            String tipo = this.service.buscarPorDescricao(ETipoConfiguracao.CODIGO_PRINCIPAL_PRODUTO)
                .getValor();
            return ETipoCodigo.valueOf(tipo);
        } catch (Exception e) {
            return null;
        }
    }

    public BimerCredenciaisApiDTO getBimerCredenciaisApi() {
        try {
            String json = this.service.buscarPorDescricao(ETipoConfiguracao.BIMER_CREDENCIAIS_API)
                .getValor();
            // This ValidacoesException is caught just below and replaced by the generic
            // StockaRuntimeException, so callers never see the specific validation.
            if (StringUtils.isEmpty(json))
                throw new ValidacoesException(EValidacao.CREDENCIAIS_BIMER_API_NAO_ENCONTRADO);

            return StockaMapper.toObj(json, BimerCredenciaisApiDTO.class);
        } catch (Exception e) {
            throw new StockaRuntimeException("Ocorreu um erro inesperado ao buscar as credenciais bimer api.");
        }
    }

    public String getBimerToken() {
        try {
            String token = this.getBimerCredenciaisApi().getToken();
            // A token "abc" becomes "Bearer abc". An empty token, or any failure while reading the
            // credentials, gives null.
            return StringUtils.notEmpty(token) ? String.format("Bearer %s", token) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getBimerURL() {
        try {
            return this.service.buscarPorDescricao(ETipoConfiguracao.BIMER_URL).getValor();
        } catch (Exception e) {
            return null;
        }
    }

    public UUID getIdEmpresaSelecionada() {
        try {
            String valor = this.service.buscarPorDescricao(ETipoConfiguracao.EMPRESA_SELECIONADA).getValor();
            // A value that is not a valid UUID throws inside fromString, is caught, and comes back
            // as null.
            return StringUtils.notEmpty(valor) ? UUID.fromString(valor) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void atualizarEmpresaSelecionada(String idEmpresa) {
        // The value is stored without checking its format, so an id that is not a UUID later reads
        // back as null.
        this.service.atualizarPorDescricao(new ConfiguracaoDTO(ETipoConfiguracao.EMPRESA_SELECIONADA.getChave(), idEmpresa));
    }
}
