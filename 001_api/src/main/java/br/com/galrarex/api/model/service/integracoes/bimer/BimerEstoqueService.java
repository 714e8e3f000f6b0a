/*
 * Reads a product's current stock quantity from Bimer for one company. The company is the first
 * one returned by BimerEmpresaService. If there are no companies, or Bimer returns nothing usable,
 * the method returns zero instead of failing.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerEmpresaDTO;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.math.BigDecimal;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class BimerEstoqueService {

	@Autowired
	private BimerClientBuilder client;
	@Autowired
	private ConfigUtils configUtils;
	@Autowired
	private BimerEmpresaService empresaService;

	public BigDecimal obterEstoqueAtual(String idProduto) {
		try {
			var url = configUtils.getBimerURL();
			// The company list comes from BimerEmpresaService, which handles its own unauthorized
			// retry before this method gets involved.
			List<BimerEmpresaDTO> empresas = this.empresaService.buscarTodos();
			if (empresas.isEmpty()) {
				log.warn("[Bimer Estoque] - Não foi possivel buscar o estoque do produto " + idProduto
						+ ". Nenhuma empresa foi encontrada.");
				return BigDecimal.ZERO;
			}
			// Stock is taken only from the first company in the list. Quantities held by other
			// companies are not included.
			var empresa = empresas.get(0);
			var retorno = client.criar(url)
					.obterEstoqueProduto(empresa.getCodigo(), idProduto);
			 
			// Uses the boolean form of the validation, so an invalid answer gives zero rather than
			// an exception. When the answer is valid, only the first row's quantity is returned.
			return BimerValidacaoService.validarObjetoRetornado(retorno)
					? retorno.getListaObjetos().get(0).getQuantidadeEstoqueAtual()
					: BigDecimal.ZERO;
		} catch (ExceptionAbstract e) {
			// A retry here repeats the company lookup as well as the stock query.
			if (ExceptionUtils.tratarExUnauthorized(e))
				return obterEstoqueAtual(idProduto);
			throw e;
		} catch (Exception e) {
			throw ExceptionUtils.tratarException(e);
		}
	}


}
