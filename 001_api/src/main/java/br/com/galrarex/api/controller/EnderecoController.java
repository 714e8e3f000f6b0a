/*
 * Handles storage-location CRUD under two base paths, a versioned one scoped by company and a
 * plain /endereco one, and delegates every call with its idEmpresa to EnderecoService. Under
 * /endereco there is no {idEmpresa} segment, so the required = false path variable binds as null
 * and the service receives null for the company.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.dto.requests.EnderecoRequestDTO;
import br.com.galrarex.api.model.dto.response.EnderecoResponseDTO;
import br.com.galrarex.api.model.service.EnderecoService;

import jakarta.validation.Valid;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
@RequestMapping({"/v1/empresa/{idEmpresa}/estoque/enderecos", "/endereco"})
public class EnderecoController {

    // Injected through the Lombok-generated constructor because the field is final.
    private final EnderecoService service;

    // Spring builds the Pageable from the request's paging and sort parameters; pesquisa is
    // optional search text, passed through as null when absent.
    @GetMapping
    public Page<EnderecoResponseDTO> listar(
            @PathVariable(required = false) UUID idEmpresa,
            @RequestParam(required = false) String pesquisa,
            Pageable pageable) {
        return service.listar(idEmpresa, pesquisa, pageable);
    }

    // Returns the whole list without paging, unlike listar.
    @GetMapping("/todos")
    public List<EnderecoResponseDTO> listarTodos(@PathVariable(required = false) UUID idEmpresa) {
        return service.listarTodos(idEmpresa);
    }

    // The address id is a Long, so a non-numeric segment fails binding before the service is
    // called.
    @GetMapping("/{id}")
    public EnderecoResponseDTO buscarPorId(@PathVariable(required = false) UUID idEmpresa,
                                           @PathVariable Long id) {
        return service.buscarPorId(idEmpresa, id);
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    public EnderecoResponseDTO salvar(@PathVariable(required = false) UUID idEmpresa,
                                      @Valid @RequestBody EnderecoRequestDTO dto) {
        return service.salvar(idEmpresa, dto);
    }

    // Batch variant of salvar that takes a JSON array; the whole list goes to the service in one
    // call and is answered with 201 Created.
    @PostMapping("/lote")
    @ResponseStatus(HttpStatus.CREATED)
    public List<EnderecoResponseDTO> salvarLote(@PathVariable(required = false) UUID idEmpresa,
                                                @Valid @RequestBody List<EnderecoRequestDTO> dtos) {
        return service.salvarLote(idEmpresa, dtos);
    }

    @PutMapping("/{id}")
    public EnderecoResponseDTO atualizar(@PathVariable(required = false) UUID idEmpresa, @PathVariable Long id,
                                         @Valid @RequestBody EnderecoRequestDTO dto) {
        return service.atualizar(idEmpresa, id, dto);
    }

    // Answers 204 No Content once the service returns.
    @DeleteMapping("/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void excluir(@PathVariable(required = false) UUID idEmpresa, @PathVariable Long id) {
        service.excluir(idEmpresa, id);
    }
}
