/*
 * Builds ConfiguracaoDTO values from two sources: stored Configuracao entities and
 * WshopConfiguracao records. The list helpers map each element in order.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.ConfiguracaoDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopConfiguracao;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoParser {

    public ConfiguracaoDTO toDTO(Configuracao configuracao) {
        return new ConfiguracaoDTO(
                configuracao.getId().toString(),
                configuracao.getDescricao(),
                configuracao.getValor(),
                configuracao.getOrigemCadastro()
        );
    }

    /**
     * The DTO id is the Wshop indice as an int in text form, e.g. indice 12 becomes "12", and
     * ident becomes the description. Every record is marked STOCKA_LOCAL.
     */
    public ConfiguracaoDTO fromWshopToDTO(WshopConfiguracao wConfig) {
        return new ConfiguracaoDTO(
                String.valueOf(wConfig.getIndice().intValue()),
                wConfig.getIdent(),
                wConfig.getValue(),
                OrigemCadastro.STOCKA_LOCAL
        );
    }

    public List<ConfiguracaoDTO> toListDto(List<Configuracao> list) {
        return list.stream().map(this::toDTO).collect(Collectors.toList());
    }

    public List<ConfiguracaoDTO> fromListWshopToListDto(List<WshopConfiguracao> list) {
        return list.stream().map(this::fromWshopToDTO).collect(Collectors.toList());
    }

}
