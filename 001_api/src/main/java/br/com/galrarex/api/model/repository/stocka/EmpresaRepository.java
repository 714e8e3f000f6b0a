/*
 * Spring Data repository for Empresa with UUID keys, combining derived lookups with the
 * Criteria-based paged search from EmpresaCustomRepository. The Optional lookups by codigo,
 * codigoExterno or cnpj expect at most one match, and Spring Data throws on duplicates.
 * garantirRegistro is a native PostgreSQL insert. It flushes pending changes first, returns 1 when
 * a row is written and 0 when any conflict skips it, and needs a running transaction.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Empresa;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface EmpresaRepository extends JpaRepository<Empresa, UUID>, EmpresaCustomRepository {

    Optional<Empresa> findByCodigo(String codigo);

    Optional<Empresa> findByCodigoExterno(String codigoExterno);

    Optional<Empresa> findByCnpj(String cnpj);

    List<Empresa> findByAtivo(Boolean ativo);

    List<Empresa> findByHomologado(Boolean homologado);

    /**
     * Returns only the empresas whose ids exist; unknown ids are dropped, not reported.
     */
    List<Empresa> findByIdIn(List<UUID> ids);

    /**
     * Cria um registro em "empresa" se ainda nao existir (em caso de conflito nada e inserido).
     */
    @Modifying(flushAutomatically = true)
    @Query(value = "INSERT INTO public.empresa (id, codigo, razao_social) VALUES (:id, :codigo, :razaoSocial) ON CONFLICT DO NOTHING",
           nativeQuery = true)
    int garantirRegistro(@Param("id") UUID id,
                         @Param("codigo") String codigo,
                         @Param("razaoSocial") String razaoSocial);
}
