/*
 * Builds Produto entities and ProdutoDTOs from each other and from the Wshop, Bimer and SQLite
 * product shapes, handing codes, units and departments to their own parsers. Unlike the code and
 * image parsers, it calls services during conversion. Codes and the next CHAMADA number come from
 * the service returned by ProdutoCodigoServiceFactory, stock comes from the Wshop or Bimer stock
 * services, and company, unit and department ids are resolved to entities. ConfigUtils supplies
 * the configured main code type, which sets codigoPrincipal in both directions. The list methods
 * run each element through the matching single-item method.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.exception.ValidacoesException;
import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.dto.ProdutoCodigoDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDetalheProduto;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUnidade;
import br.com.galrarex.api.model.entity.sqlite.MarcaSqlite;
import br.com.galrarex.api.model.entity.sqlite.ProdutoSqlite;
import br.com.galrarex.api.model.entity.sqlite.UnidadeSqlite;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.ProdutoCodigo;
import br.com.galrarex.api.model.entity.stocka.UnidadeMedida;
import br.com.galrarex.api.model.enums.ETipoCodigo;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.factory.ProdutoCodigoServiceFactory;
import br.com.galrarex.api.model.service.DepartamentoService;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.model.service.ProdutoCodigoService;
import br.com.galrarex.api.model.service.UnidadeMedidaService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerEstoqueService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopEstoqueService;
import br.com.galrarex.api.model.service.interfaces.IProdutoCodigoService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ProdutoParser {

    /**
     * The lazy fields here hold proxies whose real beans are resolved on their first call inside a
     * conversion.
     */
    @Autowired
    @Lazy
    private ProdutoCodigoServiceFactory produtoCodigoFactory;
    @Autowired
    private UnidadeMedidaService unidadeMedidaService;
    @Autowired
    private UnidadeMedidaParser unidadeMedidaParser;
    @Autowired
    private ProdutoCodigoParser produtoCodigoParser;
    @Autowired
    private DepartamentoParser departamentoParser;
    @Autowired
    private DepartamentoService departamentoService;
    @Autowired
    @Lazy
    private WshopEstoqueService wshopEstoqueService;
    @Autowired
    private BimerEstoqueService bimerEstoqueService;
    /**
     * Supplies the configured main code type and the selected company id used while converting.
     */
    @Autowired
    private ConfigUtils configUtils;
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    public Produto fromDto(ProdutoDTO dto) {
        UnidadeMedida unidadeMedida = null;
        if (Objects.nonNull(dto.getUnidade())) {
            unidadeMedida = unidadeMedidaParser.fromDTO(dto.getUnidade());
        }
        // The DTO id arrives as an Object: a String "42" is parsed to 42L and a number (an Integer
        // from JSON, the Long that toDto sets) becomes 42L. null leaves id null, and a
        // non-numeric String throws NumberFormatException.
        Long id = null;
        Object value = dto.getId();
        if (value instanceof String) {
            id = Long.valueOf((String) value);
        } else if (value instanceof Number) {
            id = ((Number) value).longValue();
        }

        // The department and company are converted or fetched only when the DTO carries them.
        Departamento departamento = Objects.nonNull(dto.getDepartamento()) ? departamentoParser.fromDTO(dto.getDepartamento()) : null;

        Produto produto = Produto.builder()
                .id(id)
                .idRetaguarda(dto.getIdRetaguarda())
                .codigoPrincipal(dto.getCodigoPrincipal())
                .descricao(dto.getDescricao())
                .departamento(departamento)
                .precoVenda(dto.getPrecoVenda())
                .precoCusto(dto.getPrecoCusto())
                .dataRegistro(dto.getDataRegistro())
                .localizacao(dto.getLocalizacao())
                .unidade(unidadeMedida)
                .qtdEstoque(dto.getQtdEstoque())
                .empresa(dto.getIdEmpresa() != null ? empresaService.buscarEntidadePorId(dto.getIdEmpresa()) : null)
                .estoqueMinimo(dto.getEstoqueMinimo())
                .grupo(dto.getGrupo())
                .status(dto.getStatus())
                .build();

        // dto.getCodigos() must not be null; each converted code is given a reference to the new
        // product before any of them are added to it.
        List<ProdutoCodigo> codigos = produtoCodigoParser.fromList(dto.getCodigos());
        codigos.forEach(codigo -> codigo.setProduto(produto));
        // With no codes, nothing is added, no CHAMADA code is generated, and the DTO's
        // codigoPrincipal is kept.
        if (!codigos.isEmpty()) {
            produto.getCodigos().addAll(codigos);
            // This check compares exactly, case-sensitively, against the enum name.
            boolean existeCodigoChamada = codigos.stream()
                    .anyMatch(codigo -> codigo.getTipo().equals(ETipoCodigo.CHAMADA.name()));
            if (!existeCodigoChamada) {
                // The cast needs the factory to return a ProdutoCodigoService, otherwise it throws
                // ClassCastException. The generated code joins produto.getCodigos() but not the
                // local codigos list, so it can never be picked as the main code below.
                Long proxNumChamada = ((ProdutoCodigoService) produtoCodigoFactory.recuperar()).obterProxNumChamada();
                produto.getCodigos().add(new ProdutoCodigo(ETipoCodigo.CHAMADA.name(), String.valueOf(proxNumChamada), produto));
            }

            // The first code whose type matches the configured main type, ignoring case,
            // overwrites codigoPrincipal with its valor; with no match, the DTO's value stays.
            ETipoCodigo tipoCodigoPrincipal = configUtils.getTipoCodigoPrincipal();
            codigos.stream().filter(codigo -> codigo.getTipo().equalsIgnoreCase(tipoCodigoPrincipal.name())).findFirst()
                    .ifPresent(codigo -> produto.setCodigoPrincipal(codigo.getValor()));
        }

        return produto;
    }


    public ProdutoDTO toDto(Produto produto) {
        // Codes are looked up through the service by product id, not taken from
        // produto.getCodigos(), so the DTO lists what the service returns for that id.
        IProdutoCodigoService codigoService = produtoCodigoFactory.recuperar();
        List<ProdutoCodigoDTO> codigos = codigoService.buscarTodosPorProdutoID(produto.getId());
        UnidadeMedidaDTO unidadeMedidaDTO = null;
        if (Objects.nonNull(produto.getUnidade())) {
            // The unit's company id is the currently selected company from ConfigUtils, not a
            // value read from the unit.
            unidadeMedidaDTO = new UnidadeMedidaDTO(String.valueOf(produto.getUnidade().getId()), produto.getUnidade().getDescricao(), produto.getUnidade().getSigla(), configUtils.getIdEmpresaSelecionada(), produto.getUnidade().getOrigemCadastro());
        }

        boolean existeCodigoChamada = codigos.stream()
                .anyMatch(codigo -> codigo.getTipo().equals(ETipoCodigo.CHAMADA.name()));
        // When the fetched codes lack a CHAMADA code, a new one is added to the entity passed in;
        // it does not enter the codigos list, so the returned DTO does not contain it.
        if (!existeCodigoChamada) {
            Long proxNumChamada = ((ProdutoCodigoService) produtoCodigoFactory.recuperar()).obterProxNumChamada();
            produto.getCodigos().add(new ProdutoCodigo(ETipoCodigo.CHAMADA.name(), String.valueOf(proxNumChamada), produto));
        }

        ETipoCodigo tipoCodigoPrincipal = configUtils.getTipoCodigoPrincipal();
        // The matched code's descricao is written into the entity's codigoPrincipal before it is
        // copied into the DTO, so this call also changes the entity passed in.
        codigos.stream().filter(codigo -> codigo.getTipo().equalsIgnoreCase(tipoCodigoPrincipal.name())).findFirst()
                .ifPresent(codigo -> produto.setCodigoPrincipal(codigo.getDescricao()));

        DepartamentoDTO departamento = Objects.nonNull(produto.getDepartamento()) ? departamentoParser.toDTO(produto.getDepartamento()) : null;

        return ProdutoDTO.builder()
                .id(produto.getId())
                .idRetaguarda(produto.getIdRetaguarda())
                .codigoPrincipal(produto.getCodigoPrincipal())
                .codigos(codigos)
                .descricao(produto.getDescricao())
                .departamento(departamento)
                .precoVenda(produto.getPrecoVenda())
                .precoCusto(produto.getPrecoCusto())
                .dataRegistro(produto.getDataRegistro())
                .localizacao(produto.getLocalizacao())
                .unidade(unidadeMedidaDTO)
                .qtdEstoque(produto.getQtdEstoque())
                .idEmpresa(produto.getEmpresa() != null ? produto.getEmpresa().getId() : null)
                .estoqueMinimo(produto.getEstoqueMinimo())
                .grupo(produto.getGrupo())
                .status(produto.getStatus())
                .build();
    }

    public ProdutoDTO fromWshopToDto(WshopDetalheProduto wshopProduto) {
        // A detail without its parent product cannot supply a unit, so it is rejected with an
        // exception carrying the detail id.
        if (Objects.isNull(wshopProduto.getProduto())) {
            throw new ValidacoesException(EValidacao.FALHA_VINCULO_PRODUTO_DETALHE_E_PRODUTO, wshopProduto.getIdDetalhe());
        }

        WshopUnidade wshopUnidade = wshopProduto.getProduto().getUnidade();
        UnidadeMedidaDTO unidadeDTO = null;
        if (Objects.nonNull(wshopUnidade)) {
            unidadeDTO = unidadeMedidaParser.fromWshopDto(wshopUnidade);
        }

        // Stock is read by detail id and passed through doubleValue(), so the quantity goes
        // through a double; with no stock record, the quantity is zero.
        BigDecimal estoqueAtual = wshopEstoqueService.buscarPorIdDetalheProduto(wshopProduto.getIdDetalhe())
                .map(estoque -> BigDecimal.valueOf(estoque.getQtEstoque().doubleValue()))
                .orElse(BigDecimal.ZERO);

        // Department, company and status are not set from Wshop data.
        return ProdutoDTO.builder()
                .id(wshopProduto.getIdDetalhe())
                .codigoPrincipal(wshopProduto.getCodigoPrincipal())
                .codigos(produtoCodigoParser.fromListWshop(wshopProduto.getCodigos()))
                .descricao(wshopProduto.getDescricao())
                .precoVenda(wshopProduto.getPrecoVenda())
                .precoCusto(wshopProduto.getPrecoCusto())
                .dataRegistro(wshopProduto.getDataRegistro())
                .localizacao(wshopProduto.getLocalizacao())
                .unidade(unidadeDTO)
                .qtdEstoque(estoqueAtual)
               .build();
    }

    public ProdutoDTO fromBimerToDto(BimerProdutoDTO bimerProduto) {
        // Every setor of every company is looked up by external id. Unmatched setores are dropped,
        // and a setor listed under two companies yields its department twice. toList() returns an
        // unmodifiable list.
        List<DepartamentoDTO> departamentos = bimerProduto.getEmpresas().stream()
                .flatMap(em -> em.getSetores().stream())
                .map(setor -> departamentoService.buscarPorIdExterno(setor.getId()).orElse(null))
                .filter(Objects::nonNull)
                .toList();

        // One stock-service call is made per converted product.
        BigDecimal estoqueAtual = bimerEstoqueService.obterEstoqueAtual(bimerProduto.getId());

        // Prices are zero, the unit is a fixed "Unidade"/"UN" and localizacao is empty; none of
        // these are read from the Bimer product.
        return ProdutoDTO.builder()
                .id(bimerProduto.getId())
                .codigoPrincipal(bimerProduto.getCodigoPrincipal())
                .codigos(produtoCodigoParser.fromListBimer(bimerProduto.getCodigos()))
                .descricao(bimerProduto.getDescricao())
                .precoVenda(BigDecimal.ZERO)
                .precoCusto(BigDecimal.ZERO)
                .unidade(new UnidadeMedidaDTO("Unidade", "UN"))
                .localizacao("")
                .departamentos(departamentos)
                .qtdEstoque(estoqueAtual)
                .build();

    }

    public Produto fromSqlite(ProdutoSqlite produtoSqlite) {
        UnidadeMedida unidadeMedida = null;
        // A non-blank unit description is first matched against existing units, and a match is
        // reused. No match, or any exception from the lookup, falls back to building the unit from
        // the SQLite record.
        if (Objects.nonNull(produtoSqlite.getUnidade()) && produtoSqlite.getUnidade().getDescricao() != null && !produtoSqlite.getUnidade().getDescricao().trim().isEmpty()) {
            UnidadeMedidaDTO un = null;
            try {
                un = unidadeMedidaService.buscarPorDescricao(produtoSqlite.getUnidade().getDescricao());
                unidadeMedida = Objects.nonNull(un) ? unidadeMedidaParser.fromDTO(un) : unidadeMedidaParser.fromSqlite(produtoSqlite.getUnidade());
            } catch (Exception e){
               unidadeMedida = unidadeMedidaParser.fromSqlite(produtoSqlite.getUnidade());
            }
        } else if (Objects.nonNull(produtoSqlite.getUnidade())) {
            // A unit with a null or blank description is built straight from the SQLite record; no
            // unit at all leaves it null.
            unidadeMedida = unidadeMedidaParser.fromSqlite(produtoSqlite.getUnidade());
        }

        // A null quantity becomes 0.0; BigDecimal.valueOf(double) turns 5.0 into 5.0 with scale 1.
        BigDecimal estoqueAtual = BigDecimal.valueOf((produtoSqlite.getQuantidadeEstoque() == null ? 0.0 : produtoSqlite.getQuantidadeEstoque()));
        // nomeSemAcento must be non-null, since it is upper-cased into the description. Prices are
        // zero, and no id, codes or company are set.
        return Produto.builder()
                .codigoPrincipal(produtoSqlite.getCodigoBarras())
                .descricao(produtoSqlite.getNomeSemAcento().toUpperCase())
                .precoVenda(BigDecimal.ZERO)
                .precoCusto(BigDecimal.ZERO)
                .unidade(unidadeMedida)
                .qtdEstoque(estoqueAtual)
                .build();
    }

    public ProdutoSqlite toSqlite(ProdutoDTO produtoDTO) {
        UnidadeSqlite unidadeSqlite = Objects.nonNull(produtoDTO.getUnidade()) ? unidadeMedidaParser.toSqlite(produtoDTO.getUnidade()) : null;

        // The barcode is the first code whose type equals EAN13's descricao (not its name, as the
        // other methods compare); it is null when no code matches.
        String codigoBarras = produtoDTO.getCodigos().stream()
                .filter(codigo -> codigo.getTipo().equals(ETipoCodigo.EAN13.getDescricao()))
                .findFirst()
                .map(ProdutoCodigoDTO::getDescricao)
                .orElse(null);

        // Description, cost, sale price and stock must all be non-null, since each is
        // dereferenced. The remaining SQLite fields are fixed constants written the same way for
        // every product.
        return ProdutoSqlite.builder()
                .codigoBarras(codigoBarras)
                .nome(produtoDTO.getDescricao())
                .nomeSemAcento(StringUtils.removerAcentos(produtoDTO.getDescricao()))
                .nomeMaiusculo(produtoDTO.getDescricao().toUpperCase())
                .valorCompra(produtoDTO.getPrecoCusto().doubleValue())
                .valorVenda(produtoDTO.getPrecoVenda().doubleValue())
                .quantidadeEstoque(produtoDTO.getQtdEstoque().doubleValue())
                .quantidadeEmbalagem(0d)
                .estoqueMinimo(0d)
                .estoqueMaximo(0d)
                .unidade(unidadeSqlite)
                .ncm(produtoDTO.getNcm())
                .cest(produtoDTO.getCest())
                .situacao("A")
                .peso(0)
                .ippt("T")
                .iat("T")
                .tipoItemSped("00")
                .marca(new MarcaSqlite(produtoDTO.getMarca()))
                .build();
    }


    /**
     * Each element goes through fromDto, so one failing DTO aborts the whole list, and each DTO
     * that has codes but no CHAMADA code requests its own number.
     */
    public List<Produto> fromListdto(List<ProdutoDTO> dtos) {
        return dtos.stream().map(this::fromDto).collect(Collectors.toList());
    }

    public List<ProdutoDTO> fromListWshopToListDto(List<WshopDetalheProduto> dtos) {
        return dtos.stream().map(this::fromWshopToDto).collect(Collectors.toList());
    }

    /**
     * Each element calls the department and stock services once per setor and product.
     */
    public List<ProdutoDTO> fromListBimerToListDto(List<BimerProdutoDTO> dtos) {
        return dtos.stream().map(this::fromBimerToDto).collect(Collectors.toList());
    }
    /**
     * Each product triggers a code lookup and may gain a generated CHAMADA code on its entity.
     */
    public List<ProdutoDTO> toListDtoResponse(List<Produto> produtos) {
        return produtos.stream().map(this::toDto).collect(Collectors.toList());
    }
}
