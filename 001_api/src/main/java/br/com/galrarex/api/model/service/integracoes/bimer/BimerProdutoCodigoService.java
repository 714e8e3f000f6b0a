/*
 * Lists a product's codes as held in Bimer and maps them to local ProdutoCodigoDTO objects. It is
 * the only supported operation. Searching products by code and writing codes always throw
 * RecursoIndisponivelException with FUNCAO_INDISPONIVEL, so callers needing those features must
 * use another IProdutoCodigoService implementation.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.ProdutoCodigoDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoCodigoParser;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.service.interfaces.IProdutoCodigoService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BimerProdutoCodigoService implements IProdutoCodigoService<ProdutoCodigoDTO, String> {

	@Autowired
	private ProdutoCodigoParser parser;
	@Autowired
	private ProdutoParser produtoParser;
	@Autowired
	private BimerClientBuilder client;
	@Autowired
	private ConfigUtils configUtils;

	@Override
	public List<ProdutoCodigoDTO> buscarTodosPorProdutoID(String idProduto) {
		try {
			var url = configUtils.getBimerURL();
			var retorno = client.criar(url)
					.buscarCodigosProdutoPorId(idProduto);
			BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Produto");
			return parser.fromListBimer(retorno.getListaObjetos());
		} catch (ExceptionAbstract e) {
			// Calls itself again with the same product id when ExceptionUtils.tratarExUnauthorized
			// returns true. Other ExceptionAbstract errors are rethrown as they are, and any other
			// exception is converted by ExceptionUtils.tratarException.
			if (ExceptionUtils.tratarExUnauthorized(e))
				return buscarTodosPorProdutoID(idProduto);
			throw e;
		} catch (Exception e) {
			throw ExceptionUtils.tratarException(e);
		}
	}

	/**
	 * Searching by code is not available against Bimer. Both search methods throw before any
	 * remote call is made.
	 */
	@Override
	public Optional<ProdutoDTO> buscarProdutoPorTipoECodigo(String tipo, String codigo) {
		throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar produto por tipo e código.");
	}

	@Override
	public List<ProdutoDTO> buscarProdutosPorCodigo(String codigo) {
		throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar produto por tipo e código.");
	}


	/**
	 * Writing a product code is rejected, so codes can only be read from Bimer through this
	 * service.
	 */
	@Override
	public ProdutoCodigoDTO gravar(ProdutoCodigoDTO codigo) {
		throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de código");
	}
}
