/*
 * Serves CRUD operations for units of measure, always scoped to the company selected through
 * ConfigUtils. Every read, existence check and save resolves that company id first, so a request
 * with no selection fails with an EmpresaException before the repository is queried. DTOs are
 * parsed into entities before saving, and stored entities are parsed back into DTOs before
 * returning. Updates and deletes first confirm that the id belongs to the selected company, then
 * act on it.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.exception.UnidadeMedidaException;
import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.UnidadeMedida;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.UnidadeMedidaParser;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.repository.stocka.UnidadeMedidaRepository;
import br.com.galrarex.api.model.service.interfaces.IUnidadeMedidaService;
import br.com.galrarex.api.util.ConfigUtils;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementação do serviço para entidade UnidadeMedida.
 * Contém a lógica de negócios para operações CRUD.
 */
@Service
public class UnidadeMedidaService implements IUnidadeMedidaService<UnidadeMedidaDTO, String> {

    @Autowired
    private UnidadeMedidaRepository repository;

    @Autowired
    private UnidadeMedidaParser parser;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private EmpresaRepository empresaRepository;

    /**
     * Refuses a null selection, so every query below is filtered by an actual tenant id.
     */
    private UUID getEmpresaId() {
        UUID id = configUtils.getIdEmpresaSelecionada();
        if (id == null) {
            throw new EmpresaException(EValidacao.CODIGO_EMPRESA_INVALIDO, "Nenhuma empresa selecionada");
        }
        return id;
    }

    /**
     * Loads the full Empresa to attach to saved units; a selected id with no company row fails as
     * not found.
     */
    private Empresa getEmpresaSelecionada() {
        return empresaRepository.findById(getEmpresaId())
            .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));
    }

    @Override
    public List<UnidadeMedidaDTO> buscarTodos() {
        return parser.toListDto(repository.findAllByEmpresaId(getEmpresaId()));
    }

    @Override
    public UnidadeMedidaDTO buscarPorId(String id) {
        // Long.valueOf throws NumberFormatException for a non-numeric id such as "abc"; a unit
        // owned by another company is reported as not found, like a missing one.
        return parser.toDTO(
            repository.findByIdAndEmpresaId(Long.valueOf(id), getEmpresaId())
                .orElseThrow(() -> new UnidadeMedidaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Unidade"))
        );
    }

    @Override
    public UnidadeMedidaDTO buscarPorDescricao(String descricao) {
        var unidade = repository.findByDescricaoIgnoreCaseAndEmpresaId(descricao, getEmpresaId())
            .orElseThrow(() -> new UnidadeMedidaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Unidade"));
        return parser.toDTO(unidade);
    }

    @Override
    public UnidadeMedidaDTO gravar(UnidadeMedidaDTO dto) {
        var entidade = parser.fromDTO(dto);
        // Clearing the id forces save to insert a new row, even if the DTO carried an id.
        entidade.setId(null);
        // The company comes from the selection, replacing whatever the parser mapped, so a unit is
        // always stored under the current tenant.
        entidade.setEmpresa(getEmpresaSelecionada());
        return parser.toDTO(
            repository.save(entidade)
        );
    }

    @Override
    public UnidadeMedidaDTO atualizar(String id, UnidadeMedidaDTO dto) {
        if (!repository.existsByIdAndEmpresaId(Long.valueOf(id), getEmpresaId())) {
            throw new UnidadeMedidaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Unidade");
        }
        // The path id is written into the DTO before parsing so the saved entity carries it rather
        // than any id sent in the body.
        dto.setId(id);
        var entidade = parser.fromDTO(dto);
        entidade.setEmpresa(getEmpresaSelecionada());
        return parser.toDTO(
            repository.save(entidade)
        );
    }

    @Override
    public void excluir(String id) {
        if (!repository.existsByIdAndEmpresaId(Long.valueOf(id), getEmpresaId())) {
            throw new UnidadeMedidaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Unidade");
        }
        // Deletes by id alone; the company-scoped existence check above is what keeps this from
        // removing another company's unit.
        repository.deleteById(Long.valueOf(id));
    }

}
