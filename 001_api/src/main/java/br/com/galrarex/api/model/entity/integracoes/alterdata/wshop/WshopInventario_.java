/*
 * JPA static metamodel for WshopInventario, used to build typed Criteria queries over
 * inventory-count records. It mixes product identifiers, descriptive strings, Double quantities
 * and costs, an Integer count status, a Boolean flag and a registration timestamp. The provider
 * fills the handles at startup, and the constants repeat the names for string-based lookups.
 */
package br.com.galrarex.api.model.entity.integracoes.alterdata.wshop;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(WshopInventario.class)
public abstract class WshopInventario_ {

	
	public static volatile SingularAttribute<WshopInventario, String> localizacao;
	/**
	 * codigoColetado and codigoPrincipal are separate String codes, so a query can match on either
	 * one.
	 */
	public static volatile SingularAttribute<WshopInventario, String> codigoColetado;
	/**
	 * stContagem is an Integer wrapper, so it can be null. Comparisons against a primitive should
	 * account for that.
	 */
	public static volatile SingularAttribute<WshopInventario, Integer> stContagem;
	/**
	 * Both idDetalheProduto and idProduto are plain Strings. This record therefore links to
	 * product data by value, not through a mapped association as WshopDocumentoItem.produto does.
	 */
	public static volatile SingularAttribute<WshopInventario, String> idDetalheProduto;
	/**
	 * grupo, familia and fornecedor are plain Strings, not links to entities such as WshopGrupo.
	 * Filtering on them compares text.
	 */
	public static volatile SingularAttribute<WshopInventario, String> grupo;
	public static volatile SingularAttribute<WshopInventario, LocalDateTime> dataHoraRegistro;
	public static volatile SingularAttribute<WshopInventario, String> codigoPrincipal;
	/**
	 * qtApurada, qtApurada2 and qtApurada3 are three separate Double quantities that sit beside
	 * qtEstoque.
	 */
	public static volatile SingularAttribute<WshopInventario, Double> qtApurada3;
	public static volatile SingularAttribute<WshopInventario, Double> qtEstoque;
	public static volatile SingularAttribute<WshopInventario, Double> qtApurada2;
	public static volatile SingularAttribute<WshopInventario, String> descricaoProduto;
	public static volatile SingularAttribute<WshopInventario, String> codigoEmpresa;
	/**
	 * Besides qtReservada, two other reserved quantities are kept apart, one for the OS module and
	 * one for the Orcamento module, each as its own Double.
	 */
	public static volatile SingularAttribute<WshopInventario, Double> qtReservada;
	public static volatile SingularAttribute<WshopInventario, Double> qtReservadaPeloModuloOS;
	public static volatile SingularAttribute<WshopInventario, String> idProduto;
	public static volatile SingularAttribute<WshopInventario, Double> qtApurada;
	/**
	 * valorCustoUnit and valorPrecoCusto are two distinct Double cost fields. A query must pick
	 * the one it needs.
	 */
	public static volatile SingularAttribute<WshopInventario, Double> valorCustoUnit;
	public static volatile SingularAttribute<WshopInventario, String> usuario;
	public static volatile SingularAttribute<WshopInventario, Double> qtReservadaPeloModuloOrcamento;
	public static volatile SingularAttribute<WshopInventario, String> fornecedor;
	/**
	 * gerarDocumento is a Boolean wrapper, so besides true and false it can hold null. A query on
	 * true alone skips null rows.
	 */
	public static volatile SingularAttribute<WshopInventario, Boolean> gerarDocumento;
	public static volatile SingularAttribute<WshopInventario, String> familia;
	public static volatile SingularAttribute<WshopInventario, Double> valorPrecoCusto;

	/**
	 * These constants must stay equal to the entity field names, including mixed-case ones such as
	 * qtReservadaPeloModuloOS.
	 */
	public static final String LOCALIZACAO = "localizacao";
	public static final String CODIGO_COLETADO = "codigoColetado";
	public static final String ST_CONTAGEM = "stContagem";
	public static final String ID_DETALHE_PRODUTO = "idDetalheProduto";
	public static final String GRUPO = "grupo";
	public static final String DATA_HORA_REGISTRO = "dataHoraRegistro";
	public static final String CODIGO_PRINCIPAL = "codigoPrincipal";
	public static final String QT_APURADA3 = "qtApurada3";
	public static final String QT_ESTOQUE = "qtEstoque";
	public static final String QT_APURADA2 = "qtApurada2";
	public static final String DESCRICAO_PRODUTO = "descricaoProduto";
	public static final String CODIGO_EMPRESA = "codigoEmpresa";
	public static final String QT_RESERVADA = "qtReservada";
	public static final String QT_RESERVADA_PELO_MODULO_OS = "qtReservadaPeloModuloOS";
	public static final String ID_PRODUTO = "idProduto";
	public static final String QT_APURADA = "qtApurada";
	public static final String VALOR_CUSTO_UNIT = "valorCustoUnit";
	public static final String USUARIO = "usuario";
	public static final String QT_RESERVADA_PELO_MODULO_ORCAMENTO = "qtReservadaPeloModuloOrcamento";
	public static final String FORNECEDOR = "fornecedor";
	public static final String GERAR_DOCUMENTO = "gerarDocumento";
	public static final String FAMILIA = "familia";
	public static final String VALOR_PRECO_CUSTO = "valorPrecoCusto";

}
