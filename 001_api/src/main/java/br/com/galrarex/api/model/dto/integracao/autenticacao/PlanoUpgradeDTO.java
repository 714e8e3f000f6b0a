package br.com.galrarex.api.model.dto.integracao.autenticacao;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO para exibir informações de planos disponíveis vindas do serviço de autenticação
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PlanoUpgradeDTO {
    
    /**
     * Identificador único do plano
     */
    private UUID id;
    
    /**
     * Nome do plano
     */
    private String nome;
    
    /**
     * Descrição do plano
     */
    private String descricao;
    
    /**
     * Valor do plano
     */
    private BigDecimal valor;
    
    /**
     * Limite de usuários do plano
     */
    private Integer limiteUsuarios;
    
    /**
     * Limite de dispositivos do plano
     */
    private Integer limiteDispositivos;
    
    /**
     * Periodicidade do plano
     */
    private String periodicidade;
    
    /**
     * Indica se plano é trial/teste
     */
    private Boolean trial;
    
    /**
     * Dias de validade para plano trial
     */
    private Integer diasTrial;
    
    /**
     * Recursos disponíveis no plano
     */
    private List<String> recursos;
    
    /**
     * Recursos detalhados em texto
     */
    private String recursosDetalhados;
    
    /**
     * Se este é o plano atual da empresa
     */
    private boolean planoAtual;
    
    /**
     * Diferença de valor em relação ao plano atual
     */
    private BigDecimal diferencaValor;
    
    /**
     * Indica se o plano permite upgrade de quantidade de dispositivos/usuários
     */
    private Boolean permiteUpgradeQuantidade;
    
    /**
     * Tipo de recurso adicional (usuário ou dispositivo)
     */
    private String tipoRecursoAdicional;
    
    /**
     * Lista de tipos de recursos adicionais disponíveis para o plano
     */
    private java.util.List<String> tiposRecursosAdicionais;
    
    /**
     * Lista de recursos adicionais
     */
    private java.util.List<RecursoAdicionalItemDTO> recursosAdicionais;
    
    /**
     * Valor unitário por recurso adicional (se permite upgrade por quantidade)
     */
    private BigDecimal valorUnitarioAdicional;
    
    /**
     * Limite atual de dispositivos da empresa
     */
    private Integer limiteAtualDispositivos;
    
    /**
     * Limite atual de usuários da empresa
     */
    private Integer limiteAtualUsuarios;
}
