/*
 * Fetches a product's image from Bimer by product id and turns it into a ProdutoImagemDTO. Every
 * other operation of the image contract throws RecursoIndisponivelException with
 * FUNCAO_INDISPONIVEL and a label naming that operation. Each lookup reads the Bimer URL from
 * ConfigUtils, builds a client for it, checks that the response list is not empty, then hands the
 * first element to ProdutoImagemParser.
 */
package br.com.galrarex.api.model.service.integracoes.bimer;

import br.com.galrarex.api.exception.ExceptionAbstract;
import br.com.galrarex.api.exception.RecursoIndisponivelException;
import br.com.galrarex.api.model.client.builders.BimerClientBuilder;
import br.com.galrarex.api.model.dto.ProdutoImagemDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerBaseDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoImagemDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.ProdutoImagemParser;
import br.com.galrarex.api.model.service.interfaces.IProdutoImagemService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.ExceptionUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BimerProdutoImagemService implements IProdutoImagemService<ProdutoImagemDTO, String> {

    @Autowired
    private ProdutoImagemParser parser;

    @Autowired
    private BimerClientBuilder client;

    @Autowired
    private ConfigUtils configUtils;

    @Override
    public ProdutoImagemDTO buscarPorId(String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar imagem por id");
    }

    @Override
    public ProdutoImagemDTO buscarPorProdutoId(String produtoId) {
        // The first catch handles the project's own ExceptionAbstract. When tratarExUnauthorized
        // returns true, the whole lookup runs again from the top, re-reading the URL and
        // rebuilding the client. When it returns false, the same exception is rethrown. Any other
        // exception is converted by tratarException.
        try {
            final String URI = configUtils.getBimerURL();
            BimerBaseDTO<BimerProdutoImagemDTO> retorno = client.criar(URI).buscarImagemProduto(produtoId);
            BimerValidacaoService.validarObjetoRetornado_ex(retorno, "Imagem de produto");
            // Only the first element is used, even if Bimer returns several. The validation line
            // above ensures there is at least one.
            return parser.fromBimerToDto(retorno.getListaObjetos().get(0));
        } catch (ExceptionAbstract e){
            if(ExceptionUtils.tratarExUnauthorized(e)) return buscarPorProdutoId(produtoId);
            throw e;
        }
        catch (Exception e) {
            throw ExceptionUtils.tratarException(e);
        }
    }

    @Override
    public List<ProdutoImagemDTO> buscarTodosPorIdProduto(String idProduto) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Buscar todas as imagens por id do produto");
    }

    @Override
    public ProdutoImagemDTO gravar(ProdutoImagemDTO produtoImagemDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Gravação de imagem");
    }

    @Override
    public ProdutoImagemDTO atualizar(String id, ProdutoImagemDTO produtoImagemDTO) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Atualização de imagem");
    }

    @Override
    public void excluir(String id) {
        throw new RecursoIndisponivelException(EValidacao.FUNCAO_INDISPONIVEL, "Exclusão de imagem");
    }

}
