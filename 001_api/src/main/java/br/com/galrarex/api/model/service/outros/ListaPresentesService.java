/*
 * Spring service for gift lists (ListaPresente) and their items (ListaPresenteItem), built on the
 * ICrudBase contract. List operations use ListaPresentesRepository and ListaPresentesParser. Item
 * operations first resolve the parent list by id, then work through ListaPresentesItemRepository
 * and find an item by the pair of list id and product id. When a product not yet on the list is
 * added, its data is fetched from the mode's product service and converted with ProdutoParser
 * before the item is stored. Missing lists or items throw ListaPresentesException or
 * InventarioException with RECURSO_NAO_ENCONTRADO.
 */
package br.com.galrarex.api.model.service.outros;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.exception.ListaPresentesException;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.ItemListaPresentesRequestDTO;
import br.com.galrarex.api.model.dto.requests.ListaPresentesRequestDTO;
import br.com.galrarex.api.model.dto.response.ItemListaPresentesResponseDTO;
import br.com.galrarex.api.model.dto.response.ListaPresentesResponseDTO;
import br.com.galrarex.api.model.entity.stocka.ListaPresente;
import br.com.galrarex.api.model.entity.stocka.ListaPresenteItem;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.parser.ListaPresentesParser;
import br.com.galrarex.api.model.parser.ProdutoParser;
import br.com.galrarex.api.model.repository.stocka.ListaPresentesItemRepository;
import br.com.galrarex.api.model.repository.stocka.ListaPresentesRepository;
import br.com.galrarex.api.model.service.interfaces.ICrudBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ListaPresentesService implements ICrudBase<ListaPresente, ListaPresentesRequestDTO, ListaPresentesResponseDTO, Long> {

    @Autowired
    private ProdutoParser produtoParser;
    @Autowired
    private ProdutoServiceFactory produtoServiceFactory;
    @Autowired
    private ListaPresentesRepository repository;
    @Autowired
    private ListaPresentesParser parser;
    @Autowired
    private ListaPresentesItemRepository listaPresentesItemRepository;

    @Override
    public List<ListaPresentesResponseDTO> buscarTodos() {
        return parser.toListDtoResponse(repository.findAll());
    }

    /**
     * Page.map converts each entity while keeping the page number, size and total count from the
     * repository query.
     */
    public Page<ListaPresentesResponseDTO> buscarTodosPaginados(Pageable pageable) {
        Page<ListaPresente> listaPresentesPage = repository.findAll(pageable);
        return listaPresentesPage.map(parser::toDtoResponse);
    }

    @Transactional
    public List<ItemListaPresentesResponseDTO> buscarTodosItensPorId(Long id) {
        // Items are fetched by their parent entity, so an unknown list id throws before the item
        // query runs; a list with no items gives an empty result.
        ListaPresente listaPresente = repository.findById(id).orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Lista de Presentes"));
        List<ListaPresenteItem> itens =  listaPresentesItemRepository.findAllByListaPresente(listaPresente);
        return itens.stream().map(parser::toItemDtoResponse).collect(Collectors.toList());
    }

    @Override
    public ListaPresentesResponseDTO buscarPorId(Long id) {
        ListaPresente lista = repository.findById(id).orElseThrow(() -> new ListaPresentesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Lista de Presentes"));
        return parser.toDtoResponse(lista);
    }

    @Override
    public ListaPresentesResponseDTO salvar(ListaPresentesRequestDTO dto) {
        return parser.toDtoResponse(repository.save(parser.fromDtoRequest(dto)));
    }

    @Override
    public List<ListaPresentesResponseDTO> salvarTodos(List<ListaPresentesRequestDTO> dto) {
        return dto.stream().map(this::salvar).collect(Collectors.toList());
    }

    @Override
    public ListaPresentesResponseDTO atualizar(Long id, ListaPresentesRequestDTO dto) {
        dto.setId(id);
        ListaPresente listaDePresentes = repository.findById(id).orElseThrow(() -> new ListaPresentesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Lista de Presentes"));
        // Only the description is copied onto the loaded entity; every other stored field of the
        // list keeps its current value.
        listaDePresentes.setDescricao(dto.getDescricao());
        return parser.toDtoResponse(repository.save(listaDePresentes));
    }

    /**
     * Finds the single item of one list that holds one product; no match throws
     * InventarioException labelled "Item".
     */
    public ListaPresenteItem buscarPorIdListaPresentesEIdProduto(Long idListaPresente, Long idProduto) {
        return listaPresentesItemRepository.buscarPorIdListaPresenteEIdProduto(idListaPresente, idProduto).orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Item"));
    }

    @Transactional
    public ItemListaPresentesResponseDTO atualizarItem(Long id, ItemListaPresentesRequestDTO itemDTO) {
        // The list is resolved first, so an unknown list id fails before the item lookup.
        ListaPresente listaPresente = buscarEntidadePorId(id);
        ListaPresenteItem listaPresenteItem = buscarPorIdListaPresentesEIdProduto(listaPresente.getId(), itemDTO.getIdProduto());
        // There is no explicit save: the item was loaded inside this transaction, so the new
        // quantity is written when the transaction commits.
        listaPresenteItem.setQtde(itemDTO.getQtde());
        return parser.toItemDtoResponse(listaPresenteItem);
    }

    @Transactional
    public void removerItem(Long id, Long idItem) {
        ListaPresente lista = repository.findById(id).orElseThrow(() -> new ListaPresentesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Lista de Presentes"));
        // idItem is passed as the product id, so the item removed is the one in this list that
        // holds that product.
        ListaPresenteItem listaPresenteItem = buscarPorIdListaPresentesEIdProduto(lista.getId(), idItem);
        listaPresentesItemRepository.delete(listaPresenteItem);
    }

    @Override
    public void excluir(Long id) {
        // Loading first turns a missing id into ListaPresentesException instead of reaching
        // delete.
        ListaPresente lista = repository.findById(id).orElseThrow(() -> new ListaPresentesException(EValidacao.RECURSO_NAO_ENCONTRADO, "Lista de Presentes"));
        repository.delete(lista);
    }

    public ListaPresente buscarEntidadePorId(Long id) {
        return repository.findById(id).orElseThrow(() -> new InventarioException(EValidacao.RECURSO_NAO_ENCONTRADO, "Lista de Presentes"));
    }

    /**
     * Merges requested items into a list. A product already on the list has its quantity
     * overwritten; any other product is fetched and added as a new item. Example: the list holds
     * product 7 with qtde 2, and the request is [{7,5},{9,1}]. Product 7 is saved with qtde 5,
     * product 9 is fetched and stored as a new item with qtde 1, and both are returned in request
     * order.
     */
    @Transactional
    public List<ItemListaPresentesResponseDTO> incluirItens(Long id, List<ItemListaPresentesRequestDTO> itensDTO) {
        ListaPresente listaPresente = buscarEntidadePorId(id);
        // Read once before the loop; items added during this call are appended, so a repeated
        // product in the request matches the item already stored for it.
        List<ListaPresenteItem> itens = new ArrayList<>(listaPresentesItemRepository.findAllByListaPresente(listaPresente));
        List<ListaPresenteItem> itensAtualizados = new ArrayList<>();
        itensDTO.forEach(itemDTO -> {
            // Only the first stored item with the same product id is updated.
            Optional<ListaPresenteItem> itemOPT = itens.stream().filter(item -> item.getProduto().getId().equals(itemDTO.getIdProduto())).findFirst();
            if (itemOPT.isPresent()) {
                itemOPT.get().setQtde(itemDTO.getQtde());
                ListaPresenteItem itemAtualizado = listaPresentesItemRepository.save(itemOPT.get());
                itensAtualizados.add(itemAtualizado);
            } else {
                // The external product service is queried with the product id as a string, and its
                // DTO becomes the product entity linked to the new item.
                ProdutoDTO produtoDTO = produtoServiceFactory.recuperarProdutoService().buscarPorId(String.valueOf(itemDTO.getIdProduto()));
                ListaPresenteItem itemSalvo = listaPresentesItemRepository.save(ListaPresenteItem.builder()
                        .produto(produtoParser.fromDto(produtoDTO))
                        .qtde(itemDTO.getQtde())
                        .listaPresente(listaPresente)
                        .build());
                itens.add(itemSalvo);
                itensAtualizados.add(itemSalvo);
            }
        });
        return itensAtualizados.stream().map(parser::toItemDtoResponse).collect(Collectors.toList());
    }
}
