/*
 * Exposes Wshop units of measure to the API as read-only DTOs. The full list, a lookup by id and a
 * lookup by description are each served by the repository and converted by UnidadeMedidaParser,
 * and the single lookups throw UnidadeMedidaException when nothing is found.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.exception.UnidadeMedidaException;
import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUnidade;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.UnidadeMedidaParser;
import br.com.galrarex.api.model.repository.integracoes.alterdata.wshop.WshopUnidadeRepository;
import br.com.galrarex.api.model.service.interfaces.IUnidadeMedidaService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WshopUnidadeService implements IUnidadeMedidaService<UnidadeMedidaDTO, String> {
    @Autowired
    private WshopUnidadeRepository repository;

    @Autowired
    private UnidadeMedidaParser parser;

    @Override
    public List<UnidadeMedidaDTO> buscarTodos() {
        // Loads every unit and converts the whole list in one parser call.
        return parser.fromListWshopDto(repository.findAll());
    }

    @Override
    public UnidadeMedidaDTO buscarPorId(String id) {
        // An unknown id throws a not-found error instead of returning null.
        return parser.fromWshopDto(repository.findById(id)
                .orElseThrow(() -> new UnidadeMedidaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Unidade")));
    }

    @Override
    public UnidadeMedidaDTO buscarPorDescricao(String descricao) {
        // The description match ignores case, so "un" and "UN" find the same unit. No match throws
        // the same not-found error as the lookup by id.
        WshopUnidade unidade = repository.findByDescricaoIgnoreCase(descricao)
                .orElseThrow(() -> new UnidadeMedidaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Unidade"));
        return parser.fromWshopDto(unidade);
    }

    @Override
    public UnidadeMedidaDTO gravar(UnidadeMedidaDTO unidadeMedidaDTO) {
        // Creating, updating and deleting units all throw FUNCAO_INDISPONIVEL, since units are
        // only read from the ERP.
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de unidade");
    }

    @Override
    public UnidadeMedidaDTO atualizar(String id, UnidadeMedidaDTO unidadeMedidaDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de unidade");
    }

    @Override
    public void excluir(String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de unidade");
    }
}
