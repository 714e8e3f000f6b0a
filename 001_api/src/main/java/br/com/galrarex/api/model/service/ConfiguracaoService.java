/*
 * Reads and writes key/value configuration rows through the repository and converts them to DTOs
 * with the parser. Lookups by type fall back to an unsaved row built from the type's default key
 * and value. Several methods read MODO_TRABALHO and INTEGRACAO_ERP to decide whether the advanced
 * WMS inventory setting is forced to "0": one persists it, one overrides it in listed DTOs, and
 * one overwrites incoming updates. Bimer token generation stores the login data and the returned
 * token as JSON in the BIMER_CREDENCIAIS_API row.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ConfiguracaoException;
import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerCredenciaisApiDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUsuarioLoginDTO;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.enums.EIntegracao;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.parser.ConfiguracaoParser;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerAuthService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerTesteConexaoService;
import br.com.galrarex.api.model.service.interfaces.IConfiguracaoService;
import br.com.galrarex.api.util.StockaMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConfiguracaoService implements IConfiguracaoService<Configuracao, ConfiguracaoDTO, ETipoConfiguracao, String> {

    /**
     * Message parameter for the not-found ConfiguracaoException raised by both id lookups.
     */
    private static final String PARAMETRO_EX_RECURSO_NAO_ENCONTRADO = "Configuração";

    @Autowired
    private ConfiguracaoRepository repository;

    @Autowired
    private ConfiguracaoParser parser;

    @Autowired
    @Lazy
    private BimerAuthService bimerAuthService;

    @Autowired
    @Lazy
    private BimerTesteConexaoService bimerTesteConexaoService;

    /** Valor persistido quando o inventário avançado está desligado. */
    private static final String VALOR_DESLIGADO = "0";

    /** Valor persistido quando o inventário avançado está ligado. */
    private static final String VALOR_LIGADO = "1";

    @Override
    public List<ConfiguracaoDTO> buscarTodos() {
        return parser.toListDto(this.repository.findAllOrderById());
    }

    @Override
    public ConfiguracaoDTO buscarPorId(String id) {
        // The id string goes through Long.valueOf first, so a non-numeric id fails with
        // NumberFormatException before any query runs.
        return parser.toDTO(this.repository.findById(Long.valueOf((id))).orElseThrow(
                () -> new ConfiguracaoException(EValidacao.RECURSO_NAO_ENCONTRADO, PARAMETRO_EX_RECURSO_NAO_ENCONTRADO)));
    }

    private Configuracao buscarConfiguracaoPorId(Long id) {
        return this.repository.findById(id).orElseThrow(
                () -> new ConfiguracaoException(EValidacao.RECURSO_NAO_ENCONTRADO, PARAMETRO_EX_RECURSO_NAO_ENCONTRADO));
    }

    @Override
    public Configuracao buscarPorDescricao(ETipoConfiguracao tipo) {
        // The default is built before the query so the same object is returned when the row is
        // absent and when the query throws. It is never saved here, so a caller that saves it
        // creates a new row.
        Configuracao configDefault = new Configuracao(tipo.getChave(), tipo.getValorDefault());
        try{
            return this.repository.findByDescricao(tipo.getChave()).orElse(configDefault);
        }catch (Exception e) {
            return configDefault;
        }
    }

    /**
     * Indica se o agente está em modo integrado com ERP AlterData WSHOP.
     */
    public boolean isModoIntegradoWshop() {
        // Both values are compared case-insensitively with the enum names and both must match.
        // Each buscarPorDescricao call is a separate lookup that may fall back to a default.
        return EModoTrabalho.INTEGRADO.name()
                .equalsIgnoreCase(buscarPorDescricao(ETipoConfiguracao.MODO_TRABALHO).getValor())
                && EIntegracao.ALTERDATA_WSHOP.name()
                .equalsIgnoreCase(buscarPorDescricao(ETipoConfiguracao.INTEGRACAO_ERP).getValor());
    }

    /**
     * Garante que o inventário avançado fique desligado quando o agente está em modo
     * integrado com AlterData WSHOP, persistindo o valor desligado se ainda não estiver.
     */
    @org.springframework.transaction.annotation.Transactional
    public void garantirInventarioAvancadoCompativel() {
        if (!isModoIntegradoWshop()) return;
        String chave = ETipoConfiguracao.INVENTARIO_AVANCADO_WMS.getChave();
        Configuracao config = repository.findByDescricao(chave)
                .orElseGet(() -> new Configuracao(chave, VALOR_DESLIGADO));
        // The write is skipped only when a stored row (non-null id) already holds "0". A freshly
        // built default still gets saved, so the row exists afterwards.
        if (config.getId() != null && VALOR_DESLIGADO.equals(config.getValor())) {
            return;
        }
        config.setValor(VALOR_DESLIGADO);
        repository.save(config);
    }

    /**
     * Injeta (ou sobrescreve) na lista de configurações a entrada
     * {@link ETipoConfiguracao#INVENTARIO_AVANCADO_WMS} com o valor efetivo.
     *
     * <p>Em modo integrado/WSHOP o valor efetivo é sempre desligado.</p>
     */
    public List<ConfiguracaoDTO> complementarComInventarioAvancado(List<ConfiguracaoDTO> configuracoes) {
        String chave = ETipoConfiguracao.INVENTARIO_AVANCADO_WMS.getChave();
        String valorEfetivo = valorEfetivoInventarioAvancado();
        // Copying keeps the caller's list unchanged in size, and null is treated as empty. The DTO
        // elements are shared, though, so setValor on a match also changes the caller's object.
        List<ConfiguracaoDTO> lista = new ArrayList<>(configuracoes == null ? List.of() : configuracoes);
        // Only the first entry with the key is overwritten; later duplicates keep their values. If
        // there is no match, a new entry with a null id and STOCKA_LOCAL origin is appended.
        lista.stream()
                .filter(c -> chave.equals(c.getDescricao()))
                .findFirst()
                .ifPresentOrElse(
                        c -> c.setValor(valorEfetivo),
                        () -> lista.add(new ConfiguracaoDTO(null, chave, valorEfetivo, OrigemCadastro.STOCKA_LOCAL))
                );
        return lista;
    }

    private String valorEfetivoInventarioAvancado() {
        if (isModoIntegradoWshop()) return VALOR_DESLIGADO;
        String valor = buscarPorDescricao(ETipoConfiguracao.INVENTARIO_AVANCADO_WMS).getValor();
        // Normalization example: " true " and "1" become "1"; null, "" and "yes" become "0".
        String v = valor == null ? "" : valor.trim();
        return (VALOR_LIGADO.equals(v) || "true".equalsIgnoreCase(v)) ? VALOR_LIGADO : VALOR_DESLIGADO;
    }

    @Override
    @org.springframework.transaction.annotation.Transactional
    public void atualizarPorDescricao(ConfiguracaoDTO configuracaoDTO) {
        // Em modo integrado com AlterData WSHOP o inventário avançado é sempre
        // gravado como desligado, independentemente do valor recebido.
        if (ETipoConfiguracao.INVENTARIO_AVANCADO_WMS.getChave().equals(configuracaoDTO.getDescricao())
                && isModoIntegradoWshop()) {
            // This changes the caller's DTO, so the caller sees "0" after the call.
            configuracaoDTO.setValor(VALOR_DESLIGADO);
        }
        // An existing row only has its value set on the loaded entity, with no save call. A
        // missing row is inserted with the DTO's id parsed to Long, or a null id.
        this.repository.findByDescricao(configuracaoDTO.getDescricao()).ifPresentOrElse(
                config -> config.setValor(configuracaoDTO.getValor()),
                () -> this.repository.save(new Configuracao(configuracaoDTO.getId() == null ? null : Long.valueOf(Long.parseLong(configuracaoDTO.getId())), configuracaoDTO.getDescricao(), configuracaoDTO.getValor())));
    }

    @Override
    @org.springframework.transaction.annotation.Transactional
    public ConfiguracaoDTO atualizar(String id, ConfiguracaoDTO dto) {
        Configuracao configuracao = this.buscarConfiguracaoPorId(Long.valueOf((id)));
        // As in atualizarPorDescricao, no save is called; the change is applied on the entity
        // loaded in this transaction.
        configuracao.setValor(dto.getValor());
        return parser.toDTO(configuracao);
    }

    @org.springframework.transaction.annotation.Transactional
    public ConfiguracaoDTO gerarTokenBimer(BimerUsuarioLoginDTO dto) {
        // If no credentials row exists, the unsaved default returned here is inserted by the save
        // below.
        Configuracao configuracao = this.buscarPorDescricao(ETipoConfiguracao.BIMER_CREDENCIAIS_API);
        BimerCredenciaisApiDTO auth = bimerAuthService.gerarToken(dto);
        // Username and password from the login DTO are copied onto the token result, so the stored
        // JSON holds them together with the token.
        auth.setUsername(dto.getUsername());
        auth.setPassword(dto.getPassword());
        configuracao.setValor(StockaMapper.toJson(auth));
        return parser.toDTO(this.repository.save(configuracao));
    }

    public void testarConexao(){
        bimerTesteConexaoService.testarConexao();
    }
}
