/*
 * Exposes companies through IEmpresaService by copying Bimer data into the local company store
 * before every read. Reads then return local records. buscarTodos syncs every Bimer company, and
 * buscarPorId syncs only the requested one. Both run in a transaction. Selection calls go straight
 * to the local service. Direct writes are rejected, so local company data changes only through
 * sincronizarLocal.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.EmpresaDTO;
import br.com.galrarex.api.model.dto.EmpresaSelecionadaDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerEmpresaDTO;
import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.model.service.interfaces.IEmpresaService;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BimerEmpresaServiceAdapter implements IEmpresaService {

    @Autowired
    private BimerEmpresaService bimerEmpresaService;
    @Autowired
    private EmpresaService stockaEmpresaService;

    @Override
    @Transactional
    public Pagina<EmpresaDTO> buscarTodos(EmpresaFiltroComPaginacaoDTO filtro) {
        try {
            var empresasBimer = bimerEmpresaService.buscarTodos();
            empresasBimer.forEach(this::sincronizarLocal);
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }

        return stockaEmpresaService.buscarTodos(filtro);
    }

    @Override
    @Transactional
    public EmpresaDTO buscarPorId(UUID id) {
        try {
            // Busca a empresa local primeiro para garantir que existe
            var local = stockaEmpresaService.buscarEntidadePorId(id);
            // The remote lookup uses the local company code as stored (not the DTO's, padded to six
            // digits), so a company missing locally is never fetched from Bimer here.
            var bimer = bimerEmpresaService.buscarPorCodigo(local.getCodigo());
            if (bimer != null)
                sincronizarLocal(bimer);
        } catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
        // The record is read again after the sync so the result shows the updated fields, not the
        // copy read before.
        return stockaEmpresaService.buscarPorId(id);
    }

    @Override
    public EmpresaSelecionadaDTO buscarEmpresaSelecionada() {
        return stockaEmpresaService.buscarEmpresaSelecionada();
    }

    @Override
    public EmpresaDTO gravar(EmpresaRequestDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de empresa");
    }

    @Override
    public EmpresaDTO atualizar(UUID id, EmpresaRequestDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de empresa");
    }

    @Override
    public void excluir(UUID id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de empresa");
    }

    @Override
    public EmpresaSelecionadaDTO selecionarEmpresa(UUID id) {
        return stockaEmpresaService.selecionarEmpresa(id);
    }

    /**
     * Finds the local match by code first and by CNPJ only when that fails. It then either updates
     * the match or creates a new company. Because of this order, a company whose code changed in
     * Bimer is still found by its CNPJ.
     */
    private void sincronizarLocal(BimerEmpresaDTO bimer) {
        var codigo = bimer.getCodigo();
        var cnpj = bimer.getCpfCnpj();

        // Tenta achar a empresa local pelo código ou cnpj
        Optional<EmpresaDTO> localOpt = stockaEmpresaService.buscarPorCodigo(codigo);

        // The CNPJ lookup is skipped when Bimer has no CNPJ, so such a company is created anew
        // whenever its code is unknown locally.
        if (localOpt.isEmpty() && cnpj != null)
            localOpt = stockaEmpresaService.buscarPorCnpj(cnpj);

        // On update, razaoSocial and cnpj always take the Bimer values. The local id and
        // codigoExterno are kept. The code takes the Bimer value unless it is null. nomeFantasia
        // and ativo keep their local values. For example, a null local nomeFantasia with Bimer
        // nome "ACME" becomes "ACME", and a local ativo of false stays false.
        localOpt.ifPresentOrElse(local -> {
            // Atualiza sem mexer no ativo ( a não ser se ele for nulo).
            var dto = EmpresaRequestDTO.builder()
                    .id(local.getId())
                    .codigo(bimer.getCodigo() != null ? bimer.getCodigo() : local.getCodigo())
                    .codigoExterno(local.getCodigoExterno())
                    .razaoSocial(bimer.getNome())
                    .nomeFantasia(local.getNomeFantasia() != null ? local.getNomeFantasia() : bimer.getNome())
                    .cnpj(bimer.getCpfCnpj())
                    .ativo(local.getAtivo() != null ? local.getAtivo() : true)
                    .build();
            stockaEmpresaService.sincronizarDoErp(dto);
        }, () -> {
            // Grava caso não exista
            var dto = EmpresaRequestDTO.builder()
                    .codigo(bimer.getCodigo())
                    .razaoSocial(bimer.getNome())
                    .cnpj(bimer.getCpfCnpj())
                    .ativo(true)
                    .build();
            stockaEmpresaService.sincronizarDoErp(dto);
        });
    }
}
