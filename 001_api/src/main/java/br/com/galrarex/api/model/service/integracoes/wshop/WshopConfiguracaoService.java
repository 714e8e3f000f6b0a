/*
 * Serves WShop configuration rows as ConfiguracaoDTO through ConfiguracaoParser, under the shared
 * IConfiguracaoService contract. Id-based calls parse the string id as a Double, the repository
 * key type. Type-based calls look up the enum's ident and fall back to an entity built from the
 * enum default. atualizar and atualizarPorDescricao call repository.save; atualizar does so inside a transaction.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.ConfiguracaoException;
import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopConfiguracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.enums.integracoes.alterdata.wshop.EWshopConfiguracoes;
import br.com.galrarex.api.model.parser.ConfiguracaoParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopConfiguracaoRepository;
import br.com.galrarex.api.model.service.interfaces.IConfiguracaoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WshopConfiguracaoService implements IConfiguracaoService<WshopConfiguracao, ConfiguracaoDTO, EWshopConfiguracoes, String> {

    /**
     * Label passed to the not-found exception, so errors name "Configuração".
     */
    private static final String PARAMETRO_EX_RECURSO_NAO_ENCONTRADO = "Configuração";

    @Autowired
    private WshopConfiguracaoRepository repository;

    @Autowired
    private ConfiguracaoParser parser;

    @Override
    public List<ConfiguracaoDTO> buscarTodos() {
        return parser.fromListWshopToListDto(repository.findAll());
    }

    @Override
    public ConfiguracaoDTO buscarPorId(final String id) {
        // Double.valueOf throws NumberFormatException on a non-numeric id before the repository is
        // queried; "3" becomes 3.0.
        return parser.fromWshopToDTO(repository.findById(Double.valueOf(id))
                .orElseThrow(() -> new ConfiguracaoException(EValidacao.RECURSO_NAO_ENCONTRADO, PARAMETRO_EX_RECURSO_NAO_ENCONTRADO)));
    }

    /**
     * Returns the entity itself, not a DTO, because atualizar needs to modify and save it.
     */
    private WshopConfiguracao buscarConfiguracaoPorId(final Double id) {
        return repository.findById(id)
                .orElseThrow(() -> new ConfiguracaoException(EValidacao.RECURSO_NAO_ENCONTRADO, PARAMETRO_EX_RECURSO_NAO_ENCONTRADO));
    }

    @Override
    public WshopConfiguracao buscarPorDescricao(final EWshopConfiguracoes tipo) {
        // When no row has the ident, a new entity holding the enum's ident and default value is
        // returned unsaved, so callers always get a value.
        return repository.findByIdent(tipo.getIdent())
                .orElse(new WshopConfiguracao(tipo.getIdent(), tipo.getValorDefault()));
    }

    @Override
    public void atualizarPorDescricao(final ConfiguracaoDTO configuracaoDTO) {
        // The DTO description is turned into the enum type first, so the row or its default is
        // chosen exactly as in buscarPorDescricao.
        final WshopConfiguracao wshopConfiguracao = buscarPorDescricao(EWshopConfiguracoes.getIdent(configuracaoDTO.getDescricao()));
        wshopConfiguracao.setValue(configuracaoDTO.getValor());
        repository.save(wshopConfiguracao);
    }

    @Override
    @Transactional
    public ConfiguracaoDTO atualizar(final String id, final ConfiguracaoDTO dto) {
        // Throws ConfiguracaoException when the id has no row, so this method only updates and
        // never inserts.
        final WshopConfiguracao wshopConfiguracao = this.buscarConfiguracaoPorId(Double.valueOf(id));
        wshopConfiguracao.setValue(dto.getValor());
        repository.save(wshopConfiguracao);
        // The DTO is built from the entity just changed, so it carries the new value.
        return parser.fromWshopToDTO(wshopConfiguracao);
    }

}
