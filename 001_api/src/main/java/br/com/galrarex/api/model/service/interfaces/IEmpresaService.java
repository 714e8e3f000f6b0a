/*
 * Company contract keyed by UUID. It offers paged listing driven by a filter-with-paging DTO, CRUD
 * over EmpresaRequestDTO, and a pair of selected-company methods: a read that takes no argument
 * and a transactional choice by id.
 */
package br.com.galrarex.api.model.service.interfaces;

import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.EmpresaDTO;
import br.com.galrarex.api.model.dto.EmpresaSelecionadaDTO;
import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;

import java.util.UUID;

import org.springframework.transaction.annotation.Transactional;

public interface IEmpresaService {

    Pagina<EmpresaDTO> buscarTodos(final EmpresaFiltroComPaginacaoDTO filtro);

    EmpresaDTO buscarPorId(final UUID id);

    EmpresaSelecionadaDTO buscarEmpresaSelecionada();

    @Transactional
    EmpresaDTO gravar(final EmpresaRequestDTO empresaRequestDTO);

    @Transactional
    EmpresaDTO atualizar(final UUID id, final EmpresaRequestDTO empresaRequestDTO);

    @Transactional
    void excluir(final UUID id);

    @Transactional
    EmpresaSelecionadaDTO selecionarEmpresa(final UUID id);
}
