/*
 * Reads Endereco rows per empresa: by code, by back-office id, by id with an ownership check, or
 * as a full list ordered by codigo. The paged listing takes an optional search text: null or empty
 * returns every endereco of the empresa. Otherwise it keeps rows whose codigo, corredor, modulo or
 * prateleira contains the text, ignoring case. Results are always ordered by codigo ascending.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.Endereco;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface EnderecoRepository extends JpaRepository<Endereco, Long> {

    /**
     * Codes are matched within one empresa, so the same codigo may exist in several empresas.
     */
    Optional<Endereco> findByEmpresaIdAndCodigo(UUID empresaId, String codigo);

    /**
     * Lookup by the idRetaguarda UUID across all empresas; it assumes that id is unique.
     */
    Optional<Endereco> findByIdRetaguarda(UUID idRetaguarda);

    /** Busca por ID validando ownership de empresa */
    Optional<Endereco> findByIdAndEmpresaId(Long id, UUID empresaId);

    /** Lista todos os endereços de uma empresa ordenados pelo código */
    List<Endereco> findByEmpresaIdOrderByCodigoAsc(UUID empresaId);

    /** Lista endereços de uma empresa com pesquisa textual e paginação */
    @Query("SELECT e FROM Endereco e WHERE e.empresa.id = :empresaId " +
           "AND (:pesquisa IS NULL OR :pesquisa = '' " +
           "     OR LOWER(e.codigo) LIKE LOWER(CONCAT('%', :pesquisa, '%')) " +
           "     OR LOWER(e.corredor) LIKE LOWER(CONCAT('%', :pesquisa, '%')) " +
           "     OR LOWER(e.modulo) LIKE LOWER(CONCAT('%', :pesquisa, '%')) " +
           "     OR LOWER(e.prateleira) LIKE LOWER(CONCAT('%', :pesquisa, '%'))) " +
           "ORDER BY e.codigo ASC")
    Page<Endereco> listarPorEmpresaPaginado(@Param("empresaId") UUID empresaId,
                                            @Param("pesquisa") String pesquisa,
                                            Pageable pageable);
}
