/*
 * Spring Data JPA repository for WshopEmpresa with a String id and only the inherited operations.
 */
package br.com.galrarex.api.model.repository.integracoes.alterdata.wshop;

import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopEmpresa;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WshopEmpresaRepository extends JpaRepository<WshopEmpresa, String> {
}
