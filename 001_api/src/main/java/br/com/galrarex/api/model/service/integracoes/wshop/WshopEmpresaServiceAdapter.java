/*
 * Implements IEmpresaService for WShop. Reads first copy WShop companies into local company
 * records through EmpresaService and then answer from local data. Each copy finds the local record
 * by code, then by CNPJ, and updates it or creates a new one. Create, update and delete requests
 * throw RecursoIndisponivelException, while the selection calls are passed straight to the local
 * service.
 */
package br.com.galrarex.api.model.service.integracoes.wshop;

import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.EmpresaDTO;
import br.com.galrarex.api.model.dto.EmpresaSelecionadaDTO;
import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEmpresa;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.model.service.interfaces.IEmpresaService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adapta as empresas do WShop ao contrato de {@link IEmpresaService}. O cadastro
 * é mantido no ERP: a API sincroniza o catálogo do WShop no banco local ao
 * consultar empresas; gravação, atualização e exclusão ficam indisponíveis.
 */
@Service
public class WshopEmpresaServiceAdapter implements IEmpresaService {

    @Autowired
    private WshopEmpresaService wshopEmpresaService;

    @Autowired
    private EmpresaService stockaEmpresaService;

    @Override
    @Transactional
    public Pagina<EmpresaDTO> buscarTodos(final EmpresaFiltroComPaginacaoDTO filtro) {
        final List<WshopEmpresa> empresasWshop = wshopEmpresaService.buscarTodos();
        // Every WShop company is synced before the paged query, all in one transaction, so the
        // page reflects the current catalog; the cost grows with the catalog size.
        empresasWshop.forEach(this::sincronizarLocal);
        return stockaEmpresaService.buscarTodos(filtro);
    }

    @Override
    @Transactional
    public EmpresaDTO buscarPorId(final UUID id) {
        // The code as the sync stored it (the DTO pads it to six digits) must exist as a WShop id;
        // otherwise buscarPorCodigo throws and nothing is synced.
        final WshopEmpresa wshop = wshopEmpresaService.buscarPorCodigo(stockaEmpresaService.buscarEntidadePorId(id).getCodigo());
        sincronizarLocal(wshop);
        // Read again after the sync so the returned DTO carries the updated fields.
        return stockaEmpresaService.buscarPorId(id);
    }

    @Override
    public EmpresaSelecionadaDTO buscarEmpresaSelecionada() {
        return stockaEmpresaService.buscarEmpresaSelecionada();
    }

    @Override
    public EmpresaDTO gravar(final EmpresaRequestDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de empresa");
    }

    @Override
    public EmpresaDTO atualizar(final UUID id, final EmpresaRequestDTO dto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de empresa");
    }

    @Override
    public void excluir(final UUID id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de empresa");
    }

    @Override
    public EmpresaSelecionadaDTO selecionarEmpresa(final UUID id) {
        return stockaEmpresaService.selecionarEmpresa(id);
    }

    private void sincronizarLocal(final WshopEmpresa wshop) {
        final String codigo = wshop.getCodigoEmpresa();
        final String cnpj = wshop.getCnpj();
        Optional<EmpresaDTO> localOpt = stockaEmpresaService.buscarPorCodigo(codigo);
        // The CNPJ lookup runs only when the code finds no record and the CNPJ is non-null. A
        // record matched by CNPJ then has its code replaced by the WShop code in the update below.
        if (localOpt.isEmpty() && cnpj != null) {
            localOpt = stockaEmpresaService.buscarPorCnpj(cnpj);
        }
        localOpt.ifPresentOrElse(
                local -> {
                    // The razão social, CNPJ and external code always come from WShop. The local
                    // fantasy name and ativo flag are kept when they are set, and ativo defaults
                    // to true.
                    final EmpresaRequestDTO dto = EmpresaRequestDTO.builder()
                            .id(local.getId())
                            .codigo(wshop.getCodigoEmpresa() != null ? wshop.getCodigoEmpresa() : local.getCodigo())
                            .codigoExterno(wshop.getCodigoChamada())
                            .razaoSocial(wshop.getNome())
                            .nomeFantasia(local.getNomeFantasia() != null ? local.getNomeFantasia() : wshop.getNome())
                            .cnpj(wshop.getCnpj())
                            .ativo(local.getAtivo() != null ? local.getAtivo() : true)
                            .build();
                    // Goes through EmpresaService.sincronizarDoErp: its atualizar, like this adapter's,
                    // refuses the HTTP route.
                    stockaEmpresaService.sincronizarDoErp(dto);
                },
                () -> {
                    // A new local record uses the WShop name as both razão social and fantasy name
                    // and starts active.
                    final EmpresaRequestDTO dto = EmpresaRequestDTO.builder()
                            .codigo(wshop.getCodigoEmpresa())
                            .codigoExterno(wshop.getCodigoChamada())
                            .razaoSocial(wshop.getNome())
                            .nomeFantasia(wshop.getNome())
                            .cnpj(wshop.getCnpj())
                            .ativo(true)
                            .build();
                    stockaEmpresaService.sincronizarDoErp(dto);
                });
    }

}
