/*
 * Converts inventories between request DTOs, entities, response DTOs and ERP integration payloads.
 * fromDtoRequest resolves the user, departments and company. toDtoResponse walks contagens, then
 * subcontagens, then items. Each item's product is fetched from a product service chosen by the
 * configured work mode and ERP integration. When the item converter is given the whole inventory's
 * item list, it consolidates counts of the same product across inventariantes and emits warnings.
 * The Wshop and Bimer converters turn an inventory row or response into the payload of that
 * integration.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.DepartamentoDTO;
import br.com.galrarex.api.model.dto.PerdaItemDTO;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerInventarioDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerItemInventarioDTO;
import br.com.galrarex.api.model.dto.requests.InventarioRequestDTO;
import br.com.galrarex.api.model.dto.response.ContagemResponseDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemContagemDetalheResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemInventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ProdutoItemResponseDTO;
import br.com.galrarex.api.model.dto.response.SubcontagemResponseDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEstoque;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopInventario;
import br.com.galrarex.api.model.entity.stocka.Contagem;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.entity.stocka.Subcontagem;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EIntegracao;
import br.com.galrarex.api.model.enums.EModoTrabalho;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.factory.UsuarioServiceFactory;
import br.com.galrarex.api.model.repository.stocka.UsuarioRepository;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.model.service.ProdutoService;
import br.com.galrarex.api.model.service.integracoes.bimer.BimerProdutoService;
import br.com.galrarex.api.model.service.integracoes.wshop.WshopProdutoService;
import br.com.galrarex.api.model.service.interfaces.IUsuarioService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.DateUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class InventarioParser extends ParserBase<Inventario, InventarioRequestDTO, InventarioResponseDTO> {

    /**
     * Parses the JSON loss lists stored in each item's perdasJson into PerdaItemDTO lists; a parse
     * failure leaves that list null.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Supplies the IUsuarioService used for user lookups; recuperar() is called on every
     * conversion rather than once.
     */
    @Autowired
    private UsuarioServiceFactory usuarioServiceFactory;

    @Autowired
    private UsuarioParser usuarioParser;

    /**
     * Product source in SOLO mode, where product ids are numeric.
     */
    @Autowired
    private ProdutoService stockaProdutoService;

    /**
     * Product source when the work mode is not SOLO and the configured ERP integration is
     * ALTERDATA_WSHOP.
     */
    @Autowired
    private WshopProdutoService wshopProdutoService;

    /**
     * Product source for every other non-SOLO case.
     */
    @Autowired
    private BimerProdutoService bimerProdutoService;

    /**
     * Provides the work mode and ERP integration, which decide both the company code and the
     * product source.
     */
    @Autowired
    private ConfigUtils configUtils;

    @Autowired
    private DepartamentoParser departamentoParser;

    @Override
    public Inventario fromDtoRequest(InventarioRequestDTO dto) {
        // The user is resolved in up to three passes, and the first one that yields a DTO wins.
        IUsuarioService usuarioService = this.usuarioServiceFactory.recuperar();
        UsuarioResponseDTO uDTO = null;
        
        // First pass looks the trimmed idUsuario up and ignores any exception.
        if (dto.getIdUsuario() != null && !dto.getIdUsuario().trim().isEmpty()) {
            try { uDTO = usuarioService.buscarPorId(dto.getIdUsuario().trim()); } catch (Exception ignored) {}
        }
        
        // Second pass only runs if the first found nothing, and it looks up the trimmed descricao
        // as a user id.
        if (uDTO == null && dto.getDescricao() != null && !dto.getDescricao().trim().isEmpty()) {
            try { uDTO = usuarioService.buscarPorId(dto.getDescricao().trim()); } catch (Exception ignored) {}
        }
        
        // Third pass repeats the idUsuario lookup without a catch, so a failure here reaches the
        // caller.
        if (uDTO == null && dto.getIdUsuario() != null && !dto.getIdUsuario().trim().isEmpty()) {
            uDTO = usuarioService.buscarPorId(dto.getIdUsuario().trim());
        }
        
        Long idUsuarioFinal = null;
        // The DTO id may be a Number or some other object; non-numeric text leaves idUsuarioFinal
        // null instead of failing.
        if (uDTO != null && uDTO.getId() != null) {
            if (uDTO.getId() instanceof Number) {
                idUsuarioFinal = ((Number) uDTO.getId()).longValue();
            } else {
                try { idUsuarioFinal = Long.valueOf(uDTO.getId().toString()); }
                catch (NumberFormatException ignored) {}
            }
        }
        
        // Last fallback takes idUsuario itself only when the whole string is digits. For example,
        // "42" becomes 42L, while "42a" or " 42" leaves the id null.
        if (idUsuarioFinal == null && dto.getIdUsuario() != null && dto.getIdUsuario().matches("^\\d+$")) {
            idUsuarioFinal = Long.valueOf(dto.getIdUsuario().trim());
        }
        
        final DepartamentoParser departamentoParser = this.departamentoParser;
        // getDepartamentos() must not be null; an empty list maps to an immutable empty list
        // without calling the department parser.
        final List<Departamento> departamentos = dto.getDepartamentos().isEmpty() ? Collections.emptyList() : departamentoParser.fromListDto(dto.getDepartamentos());
        
        Empresa empresa = null;
        // The company is only loaded when an id is given; otherwise both the empresa and
        // codigoEmpresa end up null.
        if (dto.getIdEmpresa() != null) {
            empresa = empresaService.buscarEntidadePorId(dto.getIdEmpresa());
        }
        
        // Mapeia codigoEmpresa baseado no modo de trabalho
        final String codigoEmpresa;
        if (configUtils.getModoTrabalho().equals(EModoTrabalho.INTEGRADO)) {
            codigoEmpresa = (empresa != null) ? empresa.getCodigoExterno() : null;
        } else {
            codigoEmpresa = (empresa != null) ? empresa.getCodigo() : null;
        }
        
        // A missing origemCadastro defaults to STOCKA_LOCAL, the same default toDtoResponse
        // applies.
        return Inventario.builder()
            .id(dto.getId())
            .idRetaguarda(dto.getIdRetaguarda())
            .origemCadastro(dto.getOrigemCadastro() != null ? dto.getOrigemCadastro() : OrigemCadastro.STOCKA_LOCAL)
            .descricao(dto.getDescricao())
            .idUsuario(idUsuarioFinal)
            .departamentos(departamentos)
            .dataRegistro(dto.getDataRegistro())
            .codigoEmpresa(codigoEmpresa)
            .situacao(dto.getSituacao())
            .empresa(empresa)
            .build();
    }

    @Override
    public InventarioResponseDTO toDtoResponse(Inventario entity) {
        IUsuarioService service = this.usuarioServiceFactory.recuperar();
        // A missing idUsuario leaves the response user null; otherwise it is converted to a string for the lookup.
        UsuarioResponseDTO usuarioDTO = entity.getIdUsuario() != null ? service.buscarPorId(entity.getIdUsuario().toString()) : null;
        
        // Mapeia codigoEmpresa baseado no modo de trabalho usando a entidade Empresa carregada
        final String codigoEmpresa;
        if (configUtils.getModoTrabalho().equals(EModoTrabalho.INTEGRADO)) {
            codigoEmpresa = entity.getEmpresa() != null ? entity.getEmpresa().getCodigoExterno() : null;
        } else {
            codigoEmpresa = entity.getEmpresa() != null ? entity.getEmpresa().getCodigo() : null;
        }
        
        // Processar departamentos
        List<DepartamentoDTO> departamentos = entity.getDepartamentos().isEmpty() 
            ? Collections.emptyList() 
            : departamentoParser.toListDto(entity.getDepartamentos());
        
        // Processar contagens e subcontagens
        List<ContagemResponseDTO> contagensDTO = null;
        // Null or empty contagens leave the response field null rather than an empty list.
        if (entity.getContagens() != null && !entity.getContagens().isEmpty()) {
            contagensDTO = entity.getContagens().stream()
                .map(this::toContagemResponseDTO)
                .collect(Collectors.toList());
        }
        
        return InventarioResponseDTO.builder()
            .id(entity.getId())
            .idRetaguarda(entity.getIdRetaguarda())
            .origemCadastro(entity.getOrigemCadastro() != null ? entity.getOrigemCadastro() : OrigemCadastro.STOCKA_LOCAL)
            .descricao(entity.getDescricao())
            .usuario(usuarioDTO)
            .departamentos(departamentos)
            .dataRegistro(entity.getDataRegistro())
            .codigoEmpresa(codigoEmpresa)
            .situacao(entity.getSituacao())
            .idEmpresa(entity.getEmpresa() != null ? entity.getEmpresa().getId() : null)
            .contagens(contagensDTO)
            .build();
    }

    /**
     * Converte Contagem entity para DTO, incluindo subcontagens
     */
    public ContagemResponseDTO toContagemResponseDTO(Contagem entity) {
        // A null contagem maps to null; null subcontagens leave the nested list null.
        if (entity == null) return null;
        
        List<SubcontagemResponseDTO> subcontagensDTO = null;
        if (entity.getSubcontagens() != null) {
            // Uses the single-argument overload, so items reached through this path never get
            // multi-user consolidation.
            subcontagensDTO = entity.getSubcontagens().stream()
                .map(this::toSubcontagemResponseDTO)
                .collect(Collectors.toList());
        }
        
        return ContagemResponseDTO.builder()
            .id(entity.getId())
            .idInventario(entity.getInventario() != null ? entity.getInventario().getId() : null)
            .descricao(entity.getDescricao())
            .situacao(entity.getSituacao())
            .ciclo(entity.getCiclo())
            .dataInicio(entity.getDataInicio())
            .dataFim(entity.getDataFim())
            .idUsuarioCriacao(entity.getIdUsuarioCriacao())
            .dataCriacao(entity.getDataCriacao())
            .subcontagens(subcontagensDTO)
            .build();
    }

    /**
     * Gives a display name for warnings and details. A null id yields "Sistema", and an unknown id
     * such as 7 yields "Inventariante 7". Any repository exception falls back to that same text.
     */
    public String resolverNomeUsuario(Long idUsuario) {
        if (idUsuario == null) return "Sistema";
        try {
            return usuarioRepository.findById(idUsuario)
                    .map(Usuario::getNome)
                    .orElse("Inventariante " + idUsuario);
        } catch (Exception e) {
            return "Inventariante " + idUsuario;
        }
    }

    /**
     * Injected as a lazy proxy, so the EmpresaService bean is resolved on first use rather than
     * when the parser is built.
     */
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    @Autowired
    private UsuarioRepository usuarioRepository;

    /**
     * Converte Subcontagem entity para DTO
     */
    public SubcontagemResponseDTO toSubcontagemResponseDTO(Subcontagem entity) {
        // Passes a null item list, which turns off consolidation for every item.
        return toSubcontagemResponseDTO(entity, null);
    }

    /**
     * Converte Subcontagem entity para DTO com verificação multi-usuário
     */
    public SubcontagemResponseDTO toSubcontagemResponseDTO(Subcontagem entity, List<ItemInventario> todosItensInventario) {
        if (entity == null) return null;
        
        List<ItemInventarioResponseDTO> itensDTO = null;
        // Null items leave itens null; each item is converted with the same shared list for
        // cross-checking.
        if (entity.getItens() != null) {
            itensDTO = entity.getItens().stream()
                .map(item -> toItemDtoResponse(item, todosItensInventario))
                .collect(Collectors.toList());
        }
        
        return SubcontagemResponseDTO.builder()
            .id(entity.getId())
            .idContagem(entity.getContagem() != null ? entity.getContagem().getId() : null)
            .idUsuario(entity.getIdUsuario())
            .endereco(entity.getEndereco())
            .situacao(entity.getSituacao())
            .dataInicio(entity.getDataInicio())
            .dataFim(entity.getDataFim())
            .dataCriacao(entity.getDataCriacao())
            .itens(itensDTO)
            .build();
    }

    public ItemInventarioResponseDTO toItemDtoResponse(ItemInventario entity) {
        // Without the inventory-wide list, avisos, detalhes and quantidadeTotalConsolidada all
        // stay null.
        return toItemDtoResponse(entity, null);
    }

    public ItemInventarioResponseDTO toItemDtoResponse(ItemInventario entity, List<ItemInventario> todosItensInventario) {
        String idProduto = entity.getIdProduto();
        ProdutoDTO produto;
        // In SOLO mode idProduto must parse as a Long, or Long.valueOf throws
        // NumberFormatException.
        if(this.configUtils.getModoTrabalho().equals(EModoTrabalho.SOLO)) {
            produto = this.stockaProdutoService.buscarPorId(Long.valueOf(idProduto));
        } else if(this.configUtils.getIntegracaoERP().equals(EIntegracao.ALTERDATA_WSHOP)) {
            produto = this.wshopProdutoService.buscarPorId(idProduto);
        } else {
            produto = this.bimerProdutoService.buscarPorId(idProduto);
        }
        
        // Alertas de múltiplos inventariantes no mesmo produto
        List<String> avisos = null;
        List<ItemContagemDetalheResponseDTO> detalhes = null;
        BigDecimal totalConsolidado = null;
        
        // Consolidation only runs for a non-empty list; otherwise the three result values stay
        // null.
        if (todosItensInventario != null && !todosItensInventario.isEmpty()) {
            avisos = new ArrayList<>();
            detalhes = new ArrayList<>();
            totalConsolidado = BigDecimal.ZERO;
            
            // The current inventariante comes from the item's subcontagem, falling back to the
            // inventory's user; each compared item is resolved the same way.
            Long usuarioAtual = entity.getSubcontagem() != null ? entity.getSubcontagem().getIdUsuario() : 
                               (entity.getInventario() != null ? entity.getInventario().getIdUsuario() : null);
                               
            for (ItemInventario outro : todosItensInventario) {
                // Matching is by product id and includes the item itself, so its own quantity and
                // detail are part of the totals.
                if (outro.getIdProduto() != null && outro.getIdProduto().equals(entity.getIdProduto())) {
                    // A null quantity counts as zero. For example, matching quantities 2, 3 and
                    // null give a totalConsolidado of 5.
                    BigDecimal qtd = outro.getQtde() != null ? outro.getQtde() : BigDecimal.ZERO;
                    totalConsolidado = totalConsolidado.add(qtd);
                    
                    Long usuarioOutro = outro.getSubcontagem() != null ? outro.getSubcontagem().getIdUsuario() : 
                                         (outro.getInventario() != null ? outro.getInventario().getIdUsuario() : null);
                    
                    // Each match costs one repository lookup through resolverNomeUsuario.
                    String nomeUsuarioOutro = resolverNomeUsuario(usuarioOutro);
                    // The address comes from the item, then from its subcontagem, and otherwise is
                    // the literal "Sem Endereço".
                    String enderecoOutro = outro.getEndereco() != null ? outro.getEndereco() : 
                                            (outro.getSubcontagem() != null ? outro.getSubcontagem().getEndereco() : "Sem Endereço");
                    // The cycle comes from the item, then from the subcontagem's contagem, and
                    // otherwise defaults to 1.
                    Integer cicloOutro = outro.getCiclo() != null ? outro.getCiclo().intValue() : 
                                          (outro.getSubcontagem() != null && outro.getSubcontagem().getContagem() != null ? outro.getSubcontagem().getContagem().getCiclo().intValue() : 1);
                    
                    List<PerdaItemDTO> perdasOutro = null;
                    // Blank or unparsable JSON leaves perdasOutro null for that detail.
                    if (outro.getPerdasJson() != null && !outro.getPerdasJson().isBlank()) {
                        try {
                            perdasOutro = objectMapper.readValue(outro.getPerdasJson(), new TypeReference<List<PerdaItemDTO>>() {});
                        } catch (Exception ignored) {}
                    }
                    
                    detalhes.add(ItemContagemDetalheResponseDTO.builder()
                            .usuario(nomeUsuarioOutro)
                            .endereco(enderecoOutro)
                            .ciclo(cicloOutro)
                            .quantidade(qtd)
                            .quantidadePerdida(outro.getQtdePerdida() != null ? outro.getQtdePerdida() : BigDecimal.ZERO)
                            .perdas(perdasOutro)
                            .build());
                    
                    // Aviso quando outro inventariante contou o mesmo produto
                    if (entity.getId() != null && outro.getId() != null && !outro.getId().equals(entity.getId())) {
                        // A warning needs a different item id and a non-null user who differs from
                        // the current one. Repeat counts by the same user at other addresses
                        // produce only details, not warnings.
                        boolean outroResponsavel = usuarioOutro != null && !usuarioOutro.equals(usuarioAtual);
                        if (outroResponsavel) {
                            String aviso = "O Inventariante " + nomeUsuarioOutro + " também contou este item no endereço " + enderecoOutro + ".";
                            // Identical warning text, meaning the same user at the same address,
                            // is added only once.
                            if (!avisos.contains(aviso)) {
                                avisos.add(aviso);
                            }
                        }
                    }
                }
            }
        }
        
        List<PerdaItemDTO> perdasItem = null;
        if (entity.getPerdasJson() != null && !entity.getPerdasJson().isBlank()) {
            try {
                perdasItem = objectMapper.readValue(entity.getPerdasJson(), new TypeReference<List<PerdaItemDTO>>() {});
            } catch (Exception ignored) {}
        }
        
        ProdutoItemResponseDTO produtoResumido = null;
        if (produto != null) {
            String codPrincipal = produto.getCodigoPrincipal();
            // When codigoPrincipal is blank, the first entry in the product's codigos supplies it;
            // a blank final value is sent as null.
            if ((codPrincipal == null || codPrincipal.isBlank()) && produto.getCodigos() != null && !produto.getCodigos().isEmpty()) {
                codPrincipal = produto.getCodigos().get(0).getDescricao();
            }
            produtoResumido = ProdutoItemResponseDTO.builder()
                    .id(produto.getId())
                    .idRetaguarda(produto.getIdRetaguarda())
                    .descricao(produto.getDescricao())
                    .codigoPrincipal(codPrincipal != null && !codPrincipal.isBlank() ? codPrincipal : null)
                    .build();
        }

        // Empty avisos and detalhes lists are sent as null. The consolidated total is ZERO when a
        // list was given but nothing matched.
        return ItemInventarioResponseDTO.builder()
            .id(entity.getId())
            .qtde(entity.getQtde())
            .produto(produtoResumido)
            .idLote(entity.getIdLote())
            .endereco(entity.getEndereco())
            .ciclo(entity.getCiclo())
            .qtdePerdida(entity.getQtdePerdida())
            .perdas(perdasItem)
            .observacoes(entity.getObservacoes())
            .idSubcontagem(entity.getSubcontagem() != null ? entity.getSubcontagem().getId() : null)
            .eventos(avisos != null && !avisos.isEmpty() ? avisos : null)
            .detalhes(detalhes != null && !detalhes.isEmpty() ? detalhes : null)
            .quantidadeTotalConsolidada(totalConsolidado)
            .build();
    }

    public WshopEstoque fromWshopInventario(WshopInventario inventario) {
        // Both values multiply as decimals and are rounded to 2 decimals with HALF_EVEN. For
        // example, qtApurada 3 at unit cost 2.505 gives exactly 7.515, which rounds to 7.52.
        BigDecimal vlEntrada = BigDecimal.valueOf(inventario.getQtApurada().doubleValue()).multiply(BigDecimal.valueOf(inventario.getValorCustoUnit().doubleValue())).setScale(2, RoundingMode.HALF_EVEN);  
        BigDecimal vlEstoque = BigDecimal.valueOf(inventario.getQtEstoque().doubleValue()).multiply(BigDecimal.valueOf(inventario.getValorCustoUnit().doubleValue())).setScale(2, RoundingMode.HALF_EVEN);

        // The unit cost fills both vlCusto and vlCustoMedio, and the apurada quantity becomes
        // qtEntrada.
        return WshopEstoque.builder()
            .codigoEmpresa(inventario.getCodigoEmpresa())
            .idDetalheProduto(inventario.getIdDetalheProduto())
            .dataHoraReferencia(inventario.getDataHoraRegistro())
            .qtEstoque(inventario.getQtEstoque())
            .qtEntrada(inventario.getQtApurada())
            .qtEntrada2(inventario.getQtApurada2())
            .vlCusto(inventario.getValorCustoUnit())
            .vlCustoMedio(inventario.getValorCustoUnit())
            .vlEntrada(vlEntrada.doubleValue())
            .vlestoque(vlEstoque.doubleValue())
            .stExp("A")
            .build();
    }

    public BimerInventarioDTO fromInventarioResponse(InventarioResponseDTO inventario) {
        // A missing user makes idUsuario null, and that value is reused for idLoteUsuario on each
        // item and for idUsuarioDestino.
        String idUsuario = Objects.nonNull(inventario.getUsuario()) ? inventario.getUsuario().getId().toString() : null;
        // Only the first department's external id becomes the setor; getDepartamentos() must not
        // be null.
        String idSetor = !inventario.getDepartamentos().isEmpty() ? inventario.getDepartamentos().get(0).getIdExterno() : null;
        // A missing dataRegistro falls back to today's date; the single formatted string fills
        // both dataLancamento and dataInventario.
        String dataRegistro = Objects.nonNull(inventario.getDataRegistro()) ? DateUtils.toDateFormatterUS1(inventario.getDataRegistro().toLocalDate()) : DateUtils.toDateFormatterUS1(LocalDate.now());
        // getItensInventariados() must not be null, and each item needs a product with an id. An
        // empty list is sent as null, not as an empty array.
        List<BimerItemInventarioDTO> itens = (!inventario.getItensInventariados().isEmpty()) ? inventario.getItensInventariados().stream().map(item -> BimerItemInventarioDTO.builder().idProduto(item.getProduto().getId().toString()).idLote(item.getIdLote()).idLoteUsuario(idUsuario).qtde(item.getQtde()).build()).toList() : null;
        return BimerInventarioDTO.builder()
            .codigoEmpresa(inventario.getCodigoEmpresa())
            .idUsuario(idUsuario)
            .idSetor(idSetor)
            .descricao(inventario.getDescricao())
            .dataLancamento(dataRegistro)
            .dataInventario(dataRegistro)
            .idUsuarioDestino(idUsuario)
            .itens(itens)
            .build();
    }

    @Override
    public List<Inventario> fromListdto(List<InventarioRequestDTO> inventariosDTO) {
        // Batch form; each element goes through fromDtoRequest, including its user and company
        // lookups.
        return inventariosDTO.stream().map(this::fromDtoRequest).collect(Collectors.toList());
    }

    @Override
    public List<InventarioResponseDTO> toListDtoResponse(List<Inventario> inventarios) {
        // Batch form; each inventory triggers its own user lookup and nested product lookups.
        return inventarios.stream().map(this::toDtoResponse).collect(Collectors.toList());
    }

    public List<BimerInventarioDTO> toListBimer(List<InventarioResponseDTO> inventarios) {
        // Batch form of fromInventarioResponse, in the same order as the input.
        return inventarios.stream().map(this::fromInventarioResponse).collect(Collectors.toList());
    }
}
