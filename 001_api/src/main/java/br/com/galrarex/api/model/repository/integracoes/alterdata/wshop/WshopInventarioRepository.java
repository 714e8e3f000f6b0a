/*
 * Spring Data JPA repository for WshopInventario, identified by the composite key
 * WshopInventarioPK, with only the inherited CRUD and paging operations.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopInventario;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.pk.WshopInventarioPK;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WshopInventarioRepository extends JpaRepository<WshopInventario, WshopInventarioPK> {
}
