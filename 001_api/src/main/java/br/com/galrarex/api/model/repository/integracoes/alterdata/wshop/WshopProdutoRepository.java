/*
 * Reads Wshop product details by exact main code, by a paged text search, or as a paged full
 * listing.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDetalheProduto;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WshopProdutoRepository extends JpaRepository<WshopDetalheProduto, String>{

     @Query("SELECT d FROM WshopDetalheProduto d WHERE d.codigoPrincipal = :codigo")
     List<WshopDetalheProduto> findByCodigoPrincipal(@Param("codigo") String codigo);

     /**
      * Case-insensitive substring match on descricao or codigoPrincipal: busca "ab" matches "Cabo"
      * and code "AB12", and any % or _ inside busca act as LIKE wildcards.
      */
     @Query("SELECT d FROM WshopDetalheProduto d WHERE " +
             "LOWER(d.descricao) LIKE LOWER(CONCAT('%', :busca, '%')) OR " +
             "LOWER(d.codigoPrincipal) LIKE LOWER(CONCAT('%', :busca, '%'))")
     Page<WshopDetalheProduto> buscarPorDescricaoOuCodigoPrincipal(@Param("busca") String busca, Pageable pageable);

     /**
      * Paging and sorting come entirely from the Pageable.
      */
     @Query("SELECT d FROM WshopDetalheProduto d")
     Page<WshopDetalheProduto> buscarTodos(Pageable pageable);
}
