/*
 * Maps between the Tarefa entity and its request and response DTOs, field by field. The list
 * variants apply the single-item mappings in input order. The only lookup is the empresa, loaded
 * through EmpresaService from the request's idEmpresa; the response carries back just that
 * empresa's id.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.requests.TarefaRequestDTO;
import br.com.galrarex.api.model.dto.response.TarefaResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Tarefa;
import br.com.galrarex.api.model.service.EmpresaService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TarefaParser extends ParserBase<Tarefa, TarefaRequestDTO, TarefaResponseDTO> {

    /**
     * Injected as a lazy proxy, so EmpresaService is resolved on its first call rather than when
     * this parser is created.
     */
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    @Override
    public Tarefa fromDtoRequest(TarefaRequestDTO dto) {
        return Tarefa.builder()
                .id(dto.getId())
                .descricao(dto.getDescricao())
                .concluido(dto.isConcluido())
                .prioridade(dto.getPrioridade())
                .empresa(dto.getIdEmpresa()!= null
                        ? empresaService.buscarEntidadePorId(dto.getIdEmpresa()) : null)
                .build();
    }

    @Override
    public TarefaResponseDTO toDtoResponse(Tarefa tarefa) {
        return TarefaResponseDTO.builder()
                .id(tarefa.getId())
                .descricao(tarefa.getDescricao())
                .concluido(tarefa.isConcluido())
                .prioridade(tarefa.getPrioridade())
                .dataRegistro(tarefa.getDataRegistro())
                .idEmpresa(tarefa.getEmpresa() != null ? tarefa.getEmpresa().getId() : null)
                .build();
    }

    @Override
    public List<Tarefa> fromListdto(List<TarefaRequestDTO> dtos) {
        return dtos.stream().map(this::fromDtoRequest).collect(Collectors.toList());
    }

    @Override
    public List<TarefaResponseDTO> toListDtoResponse(List<Tarefa> Tarefas) {
        return Tarefas.stream().map(this::toDtoResponse).collect(Collectors.toList());
    }
}
