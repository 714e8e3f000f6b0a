/*
 * Builds RabbitMQ queue names and routing keys for one installation from its UUID. Queue names
 * also embed an environment prefix read from the active Spring profiles on every call. Routing
 * keys carry only the UUID and are the same in every environment.
 */
package br.com.galrarex.api.messaging;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Resolvedor de nomes de filas e chaves de roteamento estruturadas no RabbitMQ.
 * Constrói os nomes padronizados de mensageria combinando o ambiente (prd ou hml)
 * com o UUID de identificação da instalação local.
 */
@Component
public class QueueResolver {

    @Autowired
    private Environment env;

    /**
     * Resolve o nome da fila de sincronização de saída (upload local -> Admin).
     * Padrão: stocka.{ambiente}.{idInstalacao}.admin
     *
     * @param idInstalacao identificador único da instalação local
     * @return nome da fila de sincronização
     */
    public String resolveSyncQueue(UUID idInstalacao) {
        // Example: with active profiles dev and prd and id 123e4567-e89b-12d3-a456-426614174000,
        // this yields stocka.prd.123e4567-e89b-12d3-a456-426614174000.admin.
        return String.format("stocka.%s.%s.admin", getAmbientePrefixo(), idInstalacao.toString());
    }

    /**
     * Resolve o nome da fila de comandos de entrada (download Admin -> local).
     * Padrão: stocka.{ambiente}.{idInstalacao}.local
     *
     * @param idInstalacao identificador único da instalação local
     * @return nome da fila de comandos
     */
    public String resolveCommandsQueue(UUID idInstalacao) {
        // Differs from the sync queue only in the .local suffix, and a null id throws
        // NullPointerException from toString here as in every method of this class.
        return String.format("stocka.%s.%s.local", getAmbientePrefixo(), idInstalacao.toString());
    }

    /**
     * Resolve a chave de roteamento RabbitMQ para sincronização local -> Admin.
     * Padrão: local.to.admin.sync.{idInstalacao}
     *
     * @param idInstalacao identificador único da instalação local
     * @return chave de roteamento de sincronização
     */
    public String resolveSyncRoutingKey(UUID idInstalacao) {
        // No environment prefix here, so prd and hml produce the same key for one installation.
        return String.format("local.to.admin.sync.%s", idInstalacao.toString());
    }

    /**
     * Resolve a chave de roteamento de recebimento de comandos do Admin -> local.
     * Padrão: admin.to.local.commands.{idInstalacao}
     *
     * @param idInstalacao identificador único da instalação local
     * @return chave de roteamento de comandos
     */
    public String resolveCommandsRoutingKey(UUID idInstalacao) {
        return String.format("admin.to.local.commands.%s", idInstalacao.toString());
    }

    /**
     * Obtém o prefixo de ambiente a partir dos Spring Profiles ativos.
     * Perfis 'prod' ou 'prd' geram o prefixo 'prd', demais produzem 'hml'.
     *
     * @return prefixo do ambiente ativo (prd ou hml)
     */
    private String getAmbientePrefixo() {
        // The first profile equal to prod or prd, in any case, decides. With no active profiles,
        // or only others such as dev, the loop finishes and hml is returned.
        String[] activeProfiles = env.getActiveProfiles();
        for (String profile : activeProfiles) {
            if ("prod".equalsIgnoreCase(profile) || "prd".equalsIgnoreCase(profile)) {
                return "prd";
            }
        }
        return "hml";
    }
}
