/*
 * Serves departments from Bimer sectors and mirrors each one in the local department store.
 * buscarTodos fetches all sectors and gives each parsed department its local id, creating local
 * records for new ones. buscarTodosPorEmpresa builds on that list and filters it per company.
 * Lookups by Object id or description go only to the local service. Write operations are rejected.
 * Remote calls catch ExceptionAbstract and run themselves again when
 * ExceptionUtils.tratarExUnauthorized returns true.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerSetorDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.DepartamentoParser;
import br.com.galrarex.api.model.service.DepartamentoService;
import br.com.galrarex.api.model.service.interfaces.IDepartamentoService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BimerDepartamentoService implements IDepartamentoService<DepartamentoDTO> {

    @Autowired
    private BimerClientBuilder client;
    @Autowired
    private ConfigUtils configUtils;
    @Autowired
    private DepartamentoParser parser;
    @Autowired
    private DepartamentoService stockaDepartamentoService;

    /**
     * Makes one extra remote sector lookup per department, so the cost grows with the number of
     * sectors. A department is kept only when the company code of its sector equals idEmpresa
     * exactly.
     */
    public List<DepartamentoDTO> buscarTodosPorEmpresa(String idEmpresa) {

        return buscarTodos()
                .stream()
                .filter(dept -> buscarPorId(dept.getIdExterno())
                        .getEmpresa()
                        .getCodigo()
                        .equals(idEmpresa))
                .toList();

    }

    @Override
    public List<DepartamentoDTO> buscarTodos() {
        try {
            var url = configUtils.getBimerURL();
            var retorno = this.client.criar(url).buscarSetores();
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Setores");
            // The parsed list is returned to the caller, so the ids set below on each element are
            // visible in the result.
            var departamentos = parser.fromBimerListDto(retorno.getListaObjetos());
            // Matches on the external id. When a local record exists, its description is
            // overwritten with the Bimer one and its local id is copied onto the parsed
            // department. Otherwise the department is written locally and gets the id of the new
            // record.
            departamentos.forEach(dept -> stockaDepartamentoService
                    .buscarPorIdExterno(dept.getIdExterno())
                    .ifPresentOrElse(entidade -> {
                        entidade.setDescricao(dept.getDescricao());
                        dept.setId(entidade.getId());
                    }, () -> {
                        var entidade = stockaDepartamentoService.gravar(dept);
                        dept.setId(entidade.getId());
                    }));
            return departamentos;
        }
        //Redirecionando token expirado.
        catch (ExceptionAbstract e) {
            // Runs the whole fetch again, including sync, by calling itself. Any other
            // ExceptionAbstract is rethrown unchanged, while other exceptions go through
            // ExceptionUtils.tratarException.
            if (ExceptionUtils.tratarExUnauthorized(e))
                return buscarTodos();
            throw e;
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    /**
     * Queries Bimer directly and returns the raw sector DTO. The Object overload below reads only
     * the local store.
     */
    public BimerSetorDTO buscarPorId(String id) {
        try {
            var url = configUtils.getBimerURL();
            var retorno = this.client.criar(url).buscarSetorPorId(id);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Setor por id");
            // Takes only the first element of the list, after the validation call above has run.
            return retorno.getListaObjetos().get(0);
        } catch (ExceptionAbstract e) {
            if (ExceptionUtils.tratarExUnauthorized(e))
                return buscarPorId(id);
            throw e;
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    /**
     * Chosen over the String overload only when the argument's static type is not String.
     */
    @Override
    public DepartamentoDTO buscarPorId(Object id) {
        return stockaDepartamentoService.buscarPorId(id);
    }

    @Override
    public DepartamentoDTO buscarPorDescricao(String descricao) {
        return stockaDepartamentoService.buscarPorDescricao(descricao);
    }

    /**
     * Departments cannot be created, changed or deleted through this integration. All three
     * methods always throw RecursoIndisponivelException with FUNCAO_INDISPONIVEL.
     */
    @Override
    public DepartamentoDTO gravar(DepartamentoDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar todas as imagens por id do produto");
    }

    @Override
    public DepartamentoDTO atualizar(Object id, DepartamentoDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar todas as imagens por id do produto");
    }

    @Override
    public void excluir(Object id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar todas as imagens por id do produto");
    }
}
