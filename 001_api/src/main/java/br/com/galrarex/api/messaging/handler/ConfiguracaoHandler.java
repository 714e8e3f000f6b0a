/*
 * Applies configuration values pushed by the Admin to the local configuration table, but only
 * while the local work mode is SOLO. handle reads the mode on every event, then sends a full load
 * (a list under "configuracoes") or a single change (one map) to aplicar. aplicar accepts only
 * whitelisted keys, turns boolean text into "1"/"0" and upserts the row. For the advanced
 * inventory key it then calls garantirInventarioAvancadoCompativel.
 */
package br.com.galrarex.api.messaging.handler;

import br.com.galrarex.api.messaging.dto.EventMessage;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.EModuloEvento;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;
import br.com.galrarex.api.model.service.ConfiguracaoService;

import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handler que consome as configurações gerenciadas pelo Stocka Admin.
 * Ao receber a carga completa (ATUALIZAR_CONFIGURACOES) ou uma alteração
 * pontual (CONFIGURACAO_ATUALIZADA), persiste na tabela local os valores
 * das chaves controladas pelo Admin. Eventos são ignorados fora do modo SOLO.
 */
@Slf4j
@Component
public class ConfiguracaoHandler implements EventHandler<Object> {

    /**
     * Keys the Admin may write; any other descricao is logged and skipped in aplicar, so a key
     * must be listed here before the Admin can change it.
     */
    private static final Set<String> CHAVES_CONTROLADAS_PELO_ADMIN = Set.of(
            ETipoConfiguracao.INVENTARIO_AVANCADO_WMS.getChave()
    );

    @Autowired
    private ConfiguracaoRepository configuracaoRepository;

    @Autowired
    private ConfiguracaoService configuracaoService;

    @Override
    public void handle(EventMessage<Object> event) {
        log.debug("Recebido evento de Configuração: {}", event.getTipoEvento());

        // The mode is read again for each event, so a change of MODO_TRABALHO applies from the
        // next message on.
        if (!isModoSolo()) {
            log.info("Evento {} do Admin ignorado: Stocka Local em modo INTEGRADO.", event.getTipoEvento());
            return;
        }

        switch (event.getTipoEvento()) {
            case ATUALIZAR_CONFIGURACOES -> processarAtualizarConfiguracoes(event);
            case CONFIGURACAO_ATUALIZADA -> processarConfiguracaoAtualizada(event);
            default -> log.warn("Evento {} não suportado no módulo Configuração", event.getTipoEvento());
        }
    }

    @Override
    public EModuloEvento getModule() {
        return EModuloEvento.CONFIGURACAO;
    }

    private boolean isModoSolo() {
        String modo = configuracaoService.buscarPorDescricao(ETipoConfiguracao.MODO_TRABALHO).getValor();
        // A null value counts as SOLO; otherwise case and surrounding spaces are ignored, so "
        // solo " passes and "INTEGRADO" does not.
        return modo == null || EModoTrabalho.SOLO.name().equalsIgnoreCase(modo.trim());
    }

    private void processarAtualizarConfiguracoes(EventMessage<Object> event) {
        // Both checks must pass: the payload must be a map and its "configuracoes" entry must be
        // Iterable; a bare list payload is rejected whole.
        if (!(event.getPayload() instanceof Map<?, ?> payload)
                || !(payload.get("configuracoes") instanceof Iterable<?> lista)) {
            log.warn("Payload de ATUALIZAR_CONFIGURACOES inválido: {}", event.getPayload());
            return;
        }

        int aplicadas = 0;
        for (Object item : lista) {
            // Items that are not maps are skipped without a log; aplicadas counts only entries
            // actually saved, so a list of three with one unknown key logs 2.
            if (item instanceof Map<?, ?> configMap && aplicar(configMap)) {
                aplicadas++;
            }
        }
        log.info("ATUALIZAR_CONFIGURACOES recebido do Admin: {} configuração(ões) aplicada(s).", aplicadas);
    }

    private void processarConfiguracaoAtualizada(EventMessage<Object> event) {
        if (event.getPayload() instanceof Map<?, ?> configMap) {
            // The boolean result is not needed here because aplicar already logs every rejection
            // and error.
            aplicar(configMap);
        } else {
            log.warn("Formato de payload não esperado para atualização de configuração: {}",
                    event.getPayload() == null ? null : event.getPayload().getClass());
        }
    }

    private boolean aplicar(Map<?, ?> configMap) {
        try {
            Object descricaoBruta = configMap.get("descricao");
            Object valorBruto = configMap.get("valor");
            // String.valueOf lets non-string JSON values through, so a boolean true arrives as
            // "true" and the number 5 as "5".
            String descricao = descricaoBruta == null ? null : String.valueOf(descricaoBruta);
            String valor = valorBruto == null ? null : String.valueOf(valorBruto);

            if (descricao == null || valor == null) {
                log.warn("Configuração do Admin sem descrição ou valor: {}", configMap);
                return false;
            }
            if (!CHAVES_CONTROLADAS_PELO_ADMIN.contains(descricao)) {
                log.warn("Configuração {} não pode ser alterada pelo Admin. Ignorada.", descricao);
                return false;
            }

            // Upsert: an existing row is updated in place; otherwise a new entity carrying only
            // the description is saved.
            Configuracao configuracao = configuracaoRepository.findByDescricao(descricao)
                    .orElse(Configuracao.builder().descricao(descricao).build());

            configuracao.setValor(normalizarBooleano(valor));
            configuracaoRepository.save(configuracao);

            log.info("Configuração {} atualizada pelo Admin para '{}'", descricao, configuracao.getValor());

            if (ETipoConfiguracao.INVENTARIO_AVANCADO_WMS.getChave().equals(descricao)) {
                configuracaoService.garantirInventarioAvancadoCompativel();
            }

            return true;
        } catch (Exception e) {
            log.error("Erro ao aplicar configuração vinda do Admin: {}", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Maps true/false in any case to "1"/"0" and returns anything else trimmed, e.g. " TRUE "
     * gives "1" and " 2 " gives "2"; valor is never null here because aplicar checks it first.
     */
    private static String normalizarBooleano(String valor) {
        String v = valor.trim();
        if ("true".equalsIgnoreCase(v)) return "1";
        if ("false".equalsIgnoreCase(v)) return "0";
        return v;
    }
}
