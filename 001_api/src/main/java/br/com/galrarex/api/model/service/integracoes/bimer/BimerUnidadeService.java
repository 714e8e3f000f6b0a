/*
 * Reads units of measure from Bimer, converting them with UnidadeMedidaParser: the full list, one
 * unit by id and one by name. Creating, updating and deleting throw FUNCAO_INDISPONIVEL. Each read
 * builds a client from the URL in ConfigUtils and rejects an empty response through
 * BimerValidacaoService. When tratarExUnauthorized returns true for the project's
 * ExceptionAbstract, the read repeats itself with the same arguments.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerBaseDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUnidadeMedidaDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.UnidadeMedidaParser;
import br.com.galrarex.api.model.service.interfaces.IUnidadeMedidaService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BimerUnidadeService implements IUnidadeMedidaService<UnidadeMedidaDTO, String> {

    @Autowired
    private BimerClientBuilder client;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private UnidadeMedidaParser parser;

    @Override
    public List<UnidadeMedidaDTO> buscarTodos() {
        try {
            final String URI = configUtils.getBimerURL();
            BimerBaseDTO<BimerUnidadeMedidaDTO> retorno = client.criar(URI).buscarUnidadesMedida();
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Unidade de medida");
            // The list form of the parser is used here. The two single lookups below apply
            // fromBimerDto to the first element only.
            return parser.fromListBimerDto(retorno.getListaObjetos());
        } catch (ExceptionAbstract e){
            // A true answer restarts buscarTodos from the beginning, re-reading the URL. A false
            // answer rethrows the original exception. Exceptions outside ExceptionAbstract go
            // through tratarException instead.
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarTodos();
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public UnidadeMedidaDTO buscarPorId(String unidadeMedidaId) {
        try {
            final String URI = configUtils.getBimerURL();
            BimerBaseDTO<BimerUnidadeMedidaDTO> retorno = client.criar(URI).buscarUnidadesMedidaPorId(unidadeMedidaId);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Unidade de medida");
            // The validation above ensures at least one element before get(0); any further
            // elements are dropped.
            return parser.fromBimerDto(retorno.getListaObjetos().get(0));
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorId(unidadeMedidaId);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public UnidadeMedidaDTO buscarPorDescricao(String siglaUnidade) {
        // The argument goes to buscarUnidadesMedidaPorNome together with the flag true. Only the
        // first returned unit is converted, so when several match, the rest are discarded in the
        // order Bimer returns them.
        try {
            final String URI = configUtils.getBimerURL();
            BimerBaseDTO<BimerUnidadeMedidaDTO> retorno = client.criar(URI).buscarUnidadesMedidaPorNome(siglaUnidade, true);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Unidade de medida");
            return parser.fromBimerDto(retorno.getListaObjetos().get(0));
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorDescricao(siglaUnidade);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public UnidadeMedidaDTO gravar(UnidadeMedidaDTO produtoDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de unidade");
    }

    @Override
    public UnidadeMedidaDTO atualizar(String id, UnidadeMedidaDTO produtoDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de unidade");
    }

    @Override
    public void excluir(String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de unidade");
    }
}
