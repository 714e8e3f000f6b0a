/*
 * Spring Data JPA repository for WshopDocumento with a String id and only the inherited
 * operations.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopDocumento;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WshopDocumentoRepository extends JpaRepository<WshopDocumento, String> {
}
