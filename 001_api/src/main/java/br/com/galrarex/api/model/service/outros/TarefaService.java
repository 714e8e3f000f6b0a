/*
 * Spring service that gives CRUD access to Tarefa records through ICrudBase. It uses
 * TarefaRepository for storage and TarefaParser to map request DTOs to entities and entities to
 * response DTOs. An id with no stored row throws TarefaException with RECURSO_NAO_ENCONTRADO and
 * the label "Tarefa".
 */
package br.com.galrarex.api.model.service.outros;

import br.com.galrarex.api.exception.TarefaException;
import br.com.galrarex.api.model.dto.requests.TarefaRequestDTO;
import br.com.galrarex.api.model.dto.response.TarefaResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Tarefa;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.TarefaParser;
import br.com.galrarex.api.model.repository.stocka.TarefaRepository;
import br.com.galrarex.api.model.service.interfaces.ICrudBase;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TarefaService implements ICrudBase<Tarefa, TarefaRequestDTO, TarefaResponseDTO, Long> {

    @Autowired
    private TarefaRepository repository;
    @Autowired
    private TarefaParser parser;

    @Override
    public List<TarefaResponseDTO> buscarTodos() {
        return parser.toListDtoResponse(repository.findAll());
    }

    @Override
    public TarefaResponseDTO buscarPorId(Long id) {
        Tarefa tarefa = repository.findById(id).orElseThrow(() -> new TarefaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Tarefa"));
        return parser.toDtoResponse(tarefa);
    }

    @Override
    public TarefaResponseDTO salvar(TarefaRequestDTO dto) {
        return parser.toDtoResponse(repository.save(parser.fromDtoRequest(dto)));
    }

    @Override
    public List<TarefaResponseDTO> salvarTodos(List<TarefaRequestDTO> dto) {
        // Saves each request through salvar in input order; an empty input gives an empty list.
        return dto.stream().map(this::salvar).collect(Collectors.toList());
    }

    @Override
    public TarefaResponseDTO atualizar(Long id, TarefaRequestDTO dto) {
        // The path id replaces any id in the body before the DTO is converted and saved.
        dto.setId(id);
        // Existence check only; a missing id throws before save is reached.
        repository.findById(id).orElseThrow(() -> new TarefaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Tarefa"));
        return parser.toDtoResponse(repository.save(parser.fromDtoRequest(dto)));
    }

    @Override
    public void excluir(Long id) {
        // Loading first makes a missing id throw TarefaException instead of reaching delete.
        Tarefa tarefa = repository.findById(id).orElseThrow(() -> new TarefaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Tarefa"));
        repository.delete(tarefa);
    }
}
