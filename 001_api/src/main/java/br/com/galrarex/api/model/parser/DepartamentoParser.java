/*
 * Maps departments between the Departamento entity, the internal DepartamentoDTO and the
 * BimerSetorDTO used for the Bimer integration, plus list variants that map each element in order.
 * Going to Bimer, idExterno is the id Bimer receives; coming from Bimer, only descricao and id are
 * passed on. The company is resolved through EmpresaService only when building an entity.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerSetorDTO;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.service.EmpresaService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DepartamentoParser {

    @Autowired
    @Lazy
    private EmpresaService empresaService;

    public DepartamentoDTO toDTO(Departamento departamento) {
        return new DepartamentoDTO(
                departamento.getId(),
                departamento.getDescricao(),
                departamento.getIdExterno(),
                departamento.getEmpresa() != null ? departamento.getEmpresa().getId() : null,
                departamento.getOrigemCadastro());
    }

    /**
     * The local id and company are dropped; only idExterno and descricao reach Bimer.
     */
    public BimerSetorDTO toBimerDTO(DepartamentoDTO departamento) {
        return BimerSetorDTO.builder()
                .id(departamento.getIdExterno())
                .descricao(departamento.getDescricao())
                .build();
    }

    public DepartamentoDTO fromBimerToDTO(BimerSetorDTO bimerSetor) {
        return new DepartamentoDTO(bimerSetor.getDescricao(), bimerSetor.getId());
    }

    public Departamento fromDTO(DepartamentoDTO dto) {
        // The id is read through its string form, so a numeric value such as 5 becomes 5L, while a
        // non-numeric one throws NumberFormatException. A null id stays null.
        Long id = Objects.nonNull(dto.getId()) ? Long.valueOf(Long.parseLong(dto.getId().toString())) : null;
        // A null idEmpresa skips the lookup and builds a department with no company.
        Empresa empresa = dto.getIdEmpresa() != null ? empresaService.buscarEntidadePorId(dto.getIdEmpresa()) : null;
        return new Departamento(
                id,
                dto.getDescricao(),
                dto.getIdExterno(),
                empresa,
                dto.getOrigemCadastro());
    }

    public List<DepartamentoDTO> toListDto(List<Departamento> dtos) {
        return dtos.stream().map(this::toDTO).collect(Collectors.toList());
    }

    public List<DepartamentoDTO> fromBimerListDto(List<BimerSetorDTO> dtos) {
        return dtos.stream().map(this::fromBimerToDTO).collect(Collectors.toList());
    }

    public List<BimerSetorDTO> toListBimerDto(List<DepartamentoDTO> dtos) {
        return dtos.stream().map(this::toBimerDTO).collect(Collectors.toList());
    }
    
    public List<Departamento> fromListDto(List<DepartamentoDTO> dtos) {
        return dtos.stream().map(this::fromDTO).collect(Collectors.toList());
    }

}
