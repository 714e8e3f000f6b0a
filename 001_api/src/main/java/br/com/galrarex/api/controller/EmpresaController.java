/*
 * Serves company endpoints at /empresa. Listing, lookup, deletion, and reading or switching the
 * logged-in user's selected company all go through the service from EmpresaServiceFactory, while
 * creation and update are refused outright.
 */
package br.com.galrarex.api.controller;

import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.EmpresaDTO;
import br.com.galrarex.api.model.dto.EmpresaSelecionadaDTO;
import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.factory.EmpresaServiceFactory;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/empresa")
public class EmpresaController {

	/**
	 * The service is resolved via recuperar() on every request; the controller holds no service
	 * instance.
	 */
	@Autowired
	private EmpresaServiceFactory factory;

	@GetMapping
	public Pagina<EmpresaDTO> buscarTodos(EmpresaFiltroComPaginacaoDTO filtro) {
		return factory.recuperar().buscarTodos(filtro);
	}

	@GetMapping("/{id}")
	public EmpresaDTO buscarPorId(@PathVariable UUID id) {
		return factory.recuperar().buscarPorId(id);
	}

	/**
	 * Retorna a empresa selecionada do usuário logado.
	 */
	@GetMapping("/selecionada")
	public EmpresaSelecionadaDTO buscarEmpresaSelecionada() {
		return factory.recuperar().buscarEmpresaSelecionada();
	}

	/**
	 * Seleciona uma empresa para uso.
	 */
	@PatchMapping("/{id}/selecionar")
	public EmpresaSelecionadaDTO selecionarEmpresa(@PathVariable UUID id) {
		return factory.recuperar().selecionarEmpresa(id);
	}

	/**
	 * This never reaches a service: it always throws EmpresaException with OPERACAO_NAO_PERMITIDA,
	 * so companies cannot be created through this API.
	 */
	@PostMapping
	@ResponseStatus(HttpStatus.FORBIDDEN)
	public void salvar() {
		throw new EmpresaException(EValidacao.OPERACAO_NAO_PERMITIDA,
				"Cadastro de empresas deve ser realizado pelo Stocka Admin");
	}

	/**
	 * Same refusal as salvar, for updates; no body is read, and the id is only bound from the
	 * path.
	 */
	@PutMapping("/{id}")
	@ResponseStatus(HttpStatus.FORBIDDEN)
	public void atualizar(@PathVariable UUID id) {
		throw new EmpresaException(EValidacao.OPERACAO_NAO_PERMITIDA,
				"Atualização de empresas deve ser realizada pelo Stocka Admin");
	}

	/**
	 * Answers with 204 No Content when the service call returns without throwing.
	 */
	@DeleteMapping("/{id}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void excluir(@PathVariable UUID id) {
		factory.recuperar().excluir(id);
	}
}
