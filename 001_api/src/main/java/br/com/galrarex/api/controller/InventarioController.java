package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.requests.ContagemRequestDTO;
import br.com.galrarex.api.model.dto.requests.InventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.ItemInventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.ItensInventarioRequestDTO;
import br.com.galrarex.api.model.dto.requests.SubcontagemRequestDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoRequestDTO;
import br.com.galrarex.api.model.dto.requests.filtros.InventarioFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.dto.response.ContagemResponseDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.dto.response.InventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.ItemInventarioResponseDTO;
import br.com.galrarex.api.model.dto.response.SubcontagemResponseDTO;
import br.com.galrarex.api.model.service.InventarioService;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/inventario")
public class InventarioController {

    @Autowired
    private InventarioService service;

    @GetMapping
    public Pagina<InventarioResponseDTO> buscarTodos(InventarioFiltroComPaginacaoDTO filtro) {
        return service.buscarTodos(filtro);
    }

    @GetMapping("/{id}/itens")
    public List<ItemInventarioResponseDTO> buscarTodosItensPorId(@PathVariable String id) {
        return service.buscarTodosItensPorId(id);
    }

    @GetMapping("/{id}")
    public InventarioResponseDTO buscarPorId(@PathVariable String id) {
        return service.buscarPorId(id);
    }

    @PostMapping
    public InventarioResponseDTO gravar(@RequestBody @Valid InventarioRequestDTO dto) {
        return service.gravar(dto);
    }

    @PutMapping("/{id}")
    public InventarioResponseDTO atualizar(@PathVariable String id, @RequestBody @Valid InventarioRequestDTO dto) {
        return service.atualizar(id, dto);
    }

    @PatchMapping("/{id}")
    public InventarioResponseDTO atualizarSituacao(@PathVariable String id, @RequestBody InventarioRequestDTO dto) {
        return service.atualizarSituacao(id, dto);
    }

    @PatchMapping("/{id}/departamento")
    public InventarioResponseDTO atualizarDepartamentos(@PathVariable String id, @RequestBody InventarioRequestDTO dto) {
        return service.atualizarDepartamentos(id, dto);
    }

    @DeleteMapping("/{id}")
    public void excluir(@PathVariable String id) {
        service.excluir(id);
    }

    @PostMapping("/{id}/item")
    public InventarioResponseDTO finalizarInventario(@PathVariable String id,
                                                     @RequestBody @Valid ItensInventarioRequestDTO itens) {
        return service.finalizar(id, itens);
    }

    /**
     * Finaliza um inventário, atualizando múltiplos itens do inventário.
     * O corpo é opcional; sem ele, finaliza com uma lista de itens vazia.
     * 
     * @param id ID do inventário a ser finalizado
     * @param itens DTO contendo a lista de itens a serem atualizados
     * @return InventarioResponseDTO com os dados do inventário finalizado
     */
    @PostMapping("/{id}/finalizar")
    public InventarioResponseDTO finalizarInventarioNovo(@PathVariable String id,
                                                         @RequestBody(required = false) ItensInventarioRequestDTO itens) {
        return service.finalizar(id, itens != null ? itens : new ItensInventarioRequestDTO());
    }

    /**
     * Finaliza um inventário via PUT, atualizando múltiplos itens do inventário.
     * Este endpoint espelha a funcionalidade do endpoint POST /finalizar.
     * 
     * @param id ID do inventário a ser finalizado
     * @param itens DTO contendo a lista de itens a serem atualizados
     * @return InventarioResponseDTO com os dados do inventário finalizado
     */
    @PutMapping("/{id}/finalizar")
    public InventarioResponseDTO finalizarInventarioPut(@PathVariable String id,
                                                         @RequestBody(required = false) ItensInventarioRequestDTO itens) {
        return service.finalizar(id, itens != null ? itens : new ItensInventarioRequestDTO());
    }

    /**
     * Atualiza as quantidades e informações de um item específico de um inventário.
     * 
     * @param id ID do inventário
     * @param item DTO contendo os dados atualizados do item
     * @return ItemInventarioResponseDTO com os dados atualizados do item
     */
    @PutMapping("/{id}/item")
    public ItemInventarioResponseDTO atualizarItem(@PathVariable String id, @RequestBody @Valid ItemInventarioRequestDTO item) {
        return service.atualizarItem(id, item);
    }

    /**
     * Exclui um item específico de um inventário.
     * 
     * @param id ID do inventário
     * @param idItem ID do item a ser excluído
     */
    @DeleteMapping("/{id}/item/{idItem}")
    public void excluirItem(@PathVariable String id, @PathVariable String idItem) {
        service.excluirItem(id, idItem);
    }

    // ============================================
    // Endpoints de Contagem (1ª, 2ª, 3ª, etc.)
    // ============================================

    /**
     * Lista todas as contagens de um inventário
     */
    @GetMapping("/{id}/contagem")
    public List<ContagemResponseDTO> listarContagens(@PathVariable String id) {
        return service.listarContagens(id);
    }

    /**
     * Busca uma contagem específica por ID
     */
    @GetMapping("/{id}/contagem/{idContagem}")
    public ContagemResponseDTO buscarContagemPorId(@PathVariable String id, @PathVariable String idContagem) {
        return service.buscarContagemPorId(id, idContagem);
    }

    /**
     * Cria uma nova contagem (1ª, 2ª, 3ª, etc.) para um inventário
     */
    @PostMapping("/{id}/contagem")
    public ContagemResponseDTO criarContagem(@PathVariable String id, @RequestBody(required = false) ContagemRequestDTO dto) {
        return service.criarContagem(id, dto != null ? dto : new ContagemRequestDTO());
    }

    /**
     * Finaliza uma contagem
     */
    @PutMapping("/{id}/contagem/{idContagem}/finalizar")
    public ContagemResponseDTO finalizarContagem(@PathVariable String id, @PathVariable String idContagem) {
        return service.finalizarContagem(id, idContagem);
    }

    // ============================================
    // Endpoints de Subcontagem (por contagem)
    // ============================================

    /**
     * Lista todas as subcontagens de uma contagem específica
     */
    @GetMapping("/{id}/contagem/{idContagem}/subcontagem")
    public List<SubcontagemResponseDTO> listarSubcontagens(@PathVariable String id, @PathVariable String idContagem) {
        return service.listarSubcontagens(id, idContagem);
    }

    /**
     * Busca uma subcontagem específica por ID
     */
    @GetMapping("/{id}/contagem/{idContagem}/subcontagem/{idSubcontagem}")
    public SubcontagemResponseDTO buscarSubcontagemPorId(@PathVariable String id, @PathVariable String idContagem,
                                                          @PathVariable String idSubcontagem) {
        return service.buscarSubcontagemPorId(id, idContagem, idSubcontagem);
    }

    /**
     * Cria uma nova subcontagem dentro de uma contagem específica
     * Aceita body JSON obrigatório.
     */
    @PostMapping("/{id}/contagem/{idContagem}/subcontagem")
    public SubcontagemResponseDTO criarSubcontagem(@PathVariable String id, @PathVariable String idContagem,
                                                    @RequestBody @Valid SubcontagemRequestDTO dto) {
        return service.criarSubcontagem(id, idContagem, dto);
    }

    /**
     * Salva um item em subcontagem.
     * Se houver lista "itens" no body, usa adição em lote; senão salva um único item.
     */
    @PostMapping("/{id}/contagem/{idContagem}/subcontagem/{idSubcontagem}/item")
    public ResponseEntity<?> salvarItemSubcontagem(
            @PathVariable String id,
            @PathVariable String idContagem,
            @PathVariable String idSubcontagem,
            @RequestBody @Valid ItemInventarioRequestDTO dto) {
        if (dto.getItens() != null && !dto.getItens().isEmpty()) {
            ItensInventarioRequestDTO lote = new ItensInventarioRequestDTO();
            lote.setItens(dto.getItens());
            lote.setOrigemCadastro(dto.getOrigemCadastro());
            return ResponseEntity.ok(service.adicionarItensSubcontagem(id, idContagem, idSubcontagem, lote));
        }
        return ResponseEntity.ok(service.salvarItemSubcontagem(id, idContagem, idSubcontagem, dto));
    }

    /**
     * Adiciona itens à subcontagem
     */
    @PostMapping("/{id}/contagem/{idContagem}/subcontagem/{idSubcontagem}/itens")
    public SubcontagemResponseDTO adicionarItensSubcontagem(@PathVariable String id, @PathVariable String idContagem,
                                                            @PathVariable String idSubcontagem,
                                                            @RequestBody @Valid ItensInventarioRequestDTO itens) {
        return service.adicionarItensSubcontagem(id, idContagem, idSubcontagem, itens);
    }

    /**
     * Atualiza um item específico dentro de uma subcontagem
     */
    @PutMapping("/{id}/contagem/{idContagem}/subcontagem/{idSubcontagem}/item/{idItem}")
    public ItemInventarioResponseDTO atualizarItemSubcontagem(@PathVariable String id, @PathVariable String idContagem,
                                                               @PathVariable String idSubcontagem, @PathVariable String idItem,
                                                               @RequestBody @Valid ItemInventarioRequestDTO dto) {
        return service.atualizarItemSubcontagem(id, idContagem, idSubcontagem, idItem, dto);
    }

    /**
     * Exclui um item específico de uma subcontagem
     */
    @DeleteMapping("/{id}/contagem/{idContagem}/subcontagem/{idSubcontagem}/item/{idItem}")
    public void excluirItemSubcontagem(@PathVariable String id, @PathVariable String idContagem,
                                        @PathVariable String idSubcontagem, @PathVariable String idItem) {
        service.excluirItemSubcontagem(id, idContagem, idSubcontagem, idItem);
    }

    /**
     * Finaliza uma subcontagem
     */
    @PutMapping("/{id}/contagem/{idContagem}/subcontagem/{idSubcontagem}/finalizar")
    public SubcontagemResponseDTO finalizarSubcontagem(@PathVariable String id, @PathVariable String idContagem,
                                                        @PathVariable String idSubcontagem) {
        return service.finalizarSubcontagem(id, idContagem, idSubcontagem);
    }

    /**
     * Exporta os dados de um inventário.
     * 
     * Retorna o arquivo como anexo para download, com o nome e o tipo de conteúdo
     * informados pelo serviço.
     * 
     * @param id ID do inventário a ser exportado (path parameter)
     * @param exportacao DTO com os parâmetros da exportação (body)
     * @return ResponseEntity com o arquivo para download
     */
    @PostMapping("/{id}/exportar")
    public ResponseEntity<byte[]> exportar(@PathVariable String id, @RequestBody @Valid ExportacaoRequestDTO exportacao) {
        ExportacaoResponseDTO response = service.exportar(id, exportacao);
        
        String headers = "attachment; filename=" + response.getNomeArquivo();
        
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, headers)
                .contentType(MediaType.parseMediaType(response.getContentType()))
                .body(response.getArquivo());
    }
}
