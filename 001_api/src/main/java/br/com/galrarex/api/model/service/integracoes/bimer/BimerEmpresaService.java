/*
 * Reads companies from Bimer in read-only mode. The calls return all companies, one company by
 * code, or one by CNPJ. The single-company lookups filter the remote list and return null when
 * nothing matches. Each call builds the client from the configured URL and validates the response.
 * It retries itself when ExceptionUtils.tratarExUnauthorized accepts the caught ExceptionAbstract,
 * and converts other exceptions with ExceptionUtils.tratarException.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerEmpresaDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BimerEmpresaService {

    @Autowired
    private BimerClientBuilder client;
    @Autowired
    private ConfigUtils configUtils;

    public List<BimerEmpresaDTO> buscarTodos() {
        try {
            var url = configUtils.getBimerURL();
            var retornoBimer = client.criar(url).buscarTodasEmpresas();
            BimerValidacaoService.validarObjetoRetornado_ex(retornoBimer, "Empresas");
            // Returns the DTOs as Bimer sends them, without mapping them to local records.
            return retornoBimer.getListaObjetos();
        } catch (ExceptionAbstract e) {
            if (ExceptionUtils.tratarExUnauthorized(e))
                return buscarTodos();
            throw e;
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    public BimerEmpresaDTO buscarPorCodigo(String codigo) {
        try {
            var url = configUtils.getBimerURL();
            var retornoBimer = client.criar(url).buscarPorCodigo(codigo);
            BimerValidacaoService.validarObjetoRetornado_ex(retornoBimer, "Empresa");
            // The remote answer is filtered again on the code, so only an exact equals match is
            // returned. For example, asking for "01" when the list holds only "1" gives null, not
            // an exception.
            return retornoBimer
                    .getListaObjetos()
                    .stream()
                    .filter(emp -> emp.getCodigo().equals(codigo))
                    .findFirst()
                    .orElse(null);
        } catch (ExceptionAbstract e) {
            // The retry is a recursive call with the same code.
            if (ExceptionUtils.tratarExUnauthorized(e))
                return buscarPorCodigo(codigo);
            throw e;
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    public BimerEmpresaDTO buscarEmpresaPorCnpj(String cnpj) {
        try {
            var url = configUtils.getBimerURL();
            var retornoBimer = client.criar(url).buscarEmpresaPorCnpj(cnpj);
            BimerValidacaoService.validarObjetoRetornado_ex(retornoBimer, "Empresa");
            // Matching uses the raw cpfCnpj string, so the caller must format the CNPJ exactly as
            // Bimer stores it.
            return retornoBimer
                    .getListaObjetos()
                    .stream()
                    .filter(emp -> emp.getCpfCnpj().equals(cnpj))
                    .findFirst()
                    .orElse(null);
        } catch (ExceptionAbstract e) {
            if (ExceptionUtils.tratarExUnauthorized(e))
                return buscarEmpresaPorCnpj(cnpj);
            throw e;
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    /**
     * Companies cannot be written through this service. Each write method always throws
     * RecursoIndisponivelException.
     */
    public BimerEmpresaDTO gravar(BimerEmpresaDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de empresa");
    }

    public BimerEmpresaDTO atualizar(String id, BimerEmpresaDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de empresa");
    }

    public void excluir(String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de empresa");
    }
}
