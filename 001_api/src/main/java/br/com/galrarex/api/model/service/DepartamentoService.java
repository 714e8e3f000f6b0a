/*
 * CRUD for departments, always limited to the company currently selected in ConfigUtils. Ids
 * arrive as Object and are parsed with Long.parseLong on their toString, so a non-numeric id
 * raises NumberFormatException. Entities pass through DepartamentoParser in both directions.
 * Create and update attach the company loaded from EmpresaRepository, so a department's owner
 * comes from the session, not the request.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.DepartamentoException;
import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.DepartamentoParser;
import br.com.galrarex.api.model.repository.stocka.DepartamentoRepository;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.service.interfaces.IDepartamentoService;
import br.com.galrarex.api.util.ConfigUtils;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DepartamentoService implements IDepartamentoService<DepartamentoDTO> {

    @Autowired
    private DepartamentoRepository repository;

    @Autowired
    private DepartamentoParser parser;

    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private EmpresaRepository empresaRepository;

    /**
     * Throws CODIGO_EMPRESA_INVALIDO when no company is selected. Every method below depends on
     * this for scoping.
     */
    private UUID getEmpresaId() {
        UUID id = configUtils.getIdEmpresaSelecionada();
        if (id == null) throw new EmpresaException(EValidacao.CODIGO_EMPRESA_INVALIDO, "Nenhuma empresa selecionada");
        return id;
    }

    private Empresa getEmpresaSelecionada() {
        return empresaRepository.findById(getEmpresaId())
                .orElseThrow(() -> new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa"));
    }

    @Override
    public List<DepartamentoDTO> buscarTodos() {
        return parser.toListDto(repository.findAllByEmpresaId(getEmpresaId()));
    }

    @Override
    public DepartamentoDTO buscarPorId(Object id) {
        return parser.toDTO(repository.findByIdAndEmpresaId(Long.parseLong(id.toString()), getEmpresaId())
            .orElseThrow(() -> new DepartamentoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Departamento")));
    }

    @Override
    public DepartamentoDTO buscarPorDescricao(String descricao) {
        // Matching ignores case, so "Bebidas" and "BEBIDAS" find the same department within the
        // company.
        Departamento unidade = repository.findByDescricaoIgnoreCaseAndEmpresaId(descricao, getEmpresaId())
            .orElseThrow(() -> new DepartamentoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Departamento"));
        return parser.toDTO(unidade);
    }

    /**
     * Unlike the other lookups, a missing external id yields an empty Optional instead of an
     * exception.
     */
    public Optional<DepartamentoDTO> buscarPorIdExterno(String idExterno) {
        return repository.findByIdExternoAndEmpresaId(idExterno, getEmpresaId())
                .map(parser::toDTO);
    }

    @Override
    public DepartamentoDTO gravar(DepartamentoDTO dto) {
        Departamento entidade = parser.fromDTO(dto);
        // Clearing the id forces save to insert a new row, even if the DTO carried an id.
        entidade.setId(null);
        entidade.setEmpresa(getEmpresaSelecionada());
        return parser.toDTO(repository.save(entidade));
    }

    @Override
    public DepartamentoDTO atualizar(Object id, DepartamentoDTO dto) {
        // The existence check includes the company, so an id from another company is rejected
        // before the DTO is turned into an entity.
        if (!repository.existsByIdAndEmpresaId(Long.parseLong(id.toString()), getEmpresaId()))
            throw new DepartamentoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Departamento");

        // The path id overrides any id in the body, so save updates the row that was just checked.
        dto.setId(Long.parseLong(id.toString()));
        Departamento entidade = parser.fromDTO(dto);
        entidade.setEmpresa(getEmpresaSelecionada());

        return parser.toDTO(repository.save(entidade));
    }

    @Override
    public void excluir(Object id) {
        if (!repository.existsByIdAndEmpresaId(Long.parseLong(id.toString()), getEmpresaId()))
            throw new DepartamentoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Departamento");

        // Deletes by id only after the company-scoped existence check above has passed.
        repository.deleteById(Long.parseLong(id.toString()));
    }

}
